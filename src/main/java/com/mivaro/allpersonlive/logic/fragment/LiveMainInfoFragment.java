/*
 * Runs the live-streaming home page: a header holding a featured top room with an inline video
 * player, a match banner, an ad image and navigation entries, above a two-column grid of at most
 * eight hot rooms. A refresh sends four requests, and resolveResultData and onRequestError count
 * answers, failures and empties against requestTotal to end the pull gesture and choose an empty
 * view. A top-room result opens a websocket chat channel for that room, then runs an IP-country
 * check and a pay check before it starts playback; any failure leaves the cover image showing.
 * Resume, pause, network broadcasts, audio-focus changes and chat messages all stop or restart
 * playback through setCoverVisible and refreshTopRoom.
 */
package com.mivaro.allpersonlive.logic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.taobao.atlas.remote.IRemote;
import android.taobao.atlas.remote.IRemoteTransactor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.melbelix.mzbanner.MZBannerView;
import com.melbelix.mzbanner.holder.MZHolderCreator;
import com.melbelix.mzbanner.holder.MZViewHolder;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.selterel.chat.MsgCallback;
import com.selterel.chat.WsStatus;
import com.selterel.msg.LzMsgService;
import com.selterel.msg.MsgConfig;
import com.selterel.msg.WsConnectStatus;
import com.selterel.msg.WsDataConfig;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.LogUtils;
import com.pp.sports.utils.NetworkUtils;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.inter.SyncRemoteCallback;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.AppState;
import com.mivaro.allpersonlive.common.BroadcastActions;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.LiveUtils;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.param.HomeAdsParams;
import com.mivaro.allpersonlive.entity.param.HotLiveParam;
import com.mivaro.allpersonlive.entity.param.LiveTopParam;
import com.mivaro.allpersonlive.entity.param.RecommendMatchParam;
import com.mivaro.allpersonlive.entity.result.AllMatchResult;
import com.mivaro.allpersonlive.entity.result.HomeAdsResult;
import com.mivaro.allpersonlive.entity.result.LiveBaseResult;
import com.mivaro.allpersonlive.entity.result.LiveRoomListResult;
import com.mivaro.allpersonlive.entity.result.LiveTopItemResult;
import com.mivaro.allpersonlive.entity.result.MatchInfoBean;
import com.mivaro.allpersonlive.entity.result.MatchWhetherPayResult;
import com.mivaro.allpersonlive.entity.result.QueryIpInfoResult;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.entity.result.bean.LiveRoom;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatch;
import com.mivaro.allpersonlive.entity.result.bean.RemarkBean;
import com.mivaro.allpersonlive.entity.result.bean.RoomInfo;
import com.mivaro.allpersonlive.logic.activity.AllLiveRoomActivity;
import com.mivaro.allpersonlive.logic.activity.AllMatchesActivity;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.adapter.LiveRoomAdapter;
import com.mivaro.allpersonlive.logic.adapter.RecommendBannerHolder;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.allpersonlive.logic.callback.ResultCallback;
import com.mivaro.allpersonlive.logic.carrier.BitrateChooseUtil;
import com.mivaro.allpersonlive.logic.carrier.PlayerLoadingBufferSpeedView;
import com.mivaro.allpersonlive.logic.fragment.base.BaseRvGLFragment;
import com.mivaro.allpersonlive.view.RecyclerRoomItemDecoration;
import com.mivaro.allpersonlive.view.ThemeRemarkView2;
import com.mivaro.asnsplayersdk.SnSLiveConfig;
import com.mivaro.asnsplayersdk.SnSLiveListener;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;
import com.mivaro.sports.modulepublic.config.EnvConfig;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.utils.JumpUtils;
import com.mivaro.sports.modulepublic.utils.ListUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.FilletImageView;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also implements IRemote, with stub members, and acts as the single click listener for every
 * clickable header view.
 */
public class LiveMainInfoFragment extends BaseRvGLFragment<LiveRoom> implements IRemote, View.OnClickListener {

    private MZBannerView mBannerView; // 赛事推荐轮播图

    private FilletImageView mAdView; // 广告栏

    private View mLayoutRecommend; // 赛事推荐布局

    private View mNaviAllMatch; // 转战全部赛事按钮布局

    private View mNaviAllRoom; // 转战全部直播布局
    /**
     * Buffering spinner over the video; the player listener and setCoverVisible show and hide it.
     */
    private PlayerLoadingBufferSpeedView plbsvLoading;

    /**
     * Holds the chat overlay. When its visibility is GONE, initMessageService builds a fresh
     * overlay view, and pushMsg only draws messages while it is VISIBLE.
     */
    private RelativeLayout remarkParent;

    private ThemeRemarkView2 mThemeRemarkView2;

    private AudioManager mAudioManager;


    /**
     * Plain factory that takes no arguments and puts nothing in a Bundle.
     */
    public static LiveMainInfoFragment newInstance() {
        return new LiveMainInfoFragment();
    }

    @Override
    protected int bindLayout() {
        return R.layout.people_live_fragment_main_info;
    }

    /**
     * Runs in a fixed order: event bus and network receiver first, then header and grid views,
     * then initData and initExtra. initExtra starts the first refresh, so every view field must be
     * bound before it runs.
     */
    @Override
    protected void initView(View v) {
        RxBus.get().register(this);
        registerNetReceiver();
        mScreenWidth = ScreenUtils.getScreenWidth();
        // Needs an attached activity; requestAudioFocus and abandonAudioFocus rely on this
        // manager.
        mAudioManager = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        mPullLayout = (PtrClassicFrameLayout) v.findViewById(R.id.pull_lo);
        // Inflated without a parent because initExtra later adds it as the adapter's header item.
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.people_live_fragment_main_info_header, null);
        mTopRoomView = (ImageView) mHeadView.findViewById(R.id.iv_live_top);
        liveTranBgView = (ImageView) mHeadView.findViewById(R.id.iv_live_tran_bg);
        iconPlay = (ImageView) mHeadView.findViewById(R.id.icon_play);
        liveTopLayout = (RelativeLayout) mHeadView.findViewById(R.id.live_top_layout);
        roomNameView = (TextView) mHeadView.findViewById(R.id.room_name);
        roomPeopleNumView = (TextView) mHeadView.findViewById(R.id.room_people_num);
        ssvVideo = (SnSLiveVideoView) mHeadView.findViewById(R.id.ssv_video);
        plbsvLoading = (PlayerLoadingBufferSpeedView) mHeadView.findViewById(R.id.plbsv_loading);
        remarkParent = (RelativeLayout) mHeadView.findViewById(R.id.remark_parent);
        iconVoice = (ImageView) mHeadView.findViewById(R.id.icon_voice);
        iconVoice.setOnClickListener(this);

        liveTopLayout.setOnClickListener(this);

        mLayoutRecommend = mHeadView.findViewById(R.id.layout_recommend);
        mNaviAllMatch = mHeadView.findViewById(R.id.layout_go_all_match);
        mNaviAllMatch.setOnClickListener(this);
        mBannerView = (MZBannerView) mHeadView.findViewById(R.id.item_head_banner);
        // The banner is fixed at 140dp, converted to pixels for the current screen density.
        mBannerView.setViewHeight(DensityUtil.dip2px(getActivity(), 140));
        mBannerView.setIndicatorVisible(false);
        mAdView = (FilletImageView) mHeadView.findViewById(R.id.iv_ad);
        mAdView.setOnClickListener(this);

        mNaviAllRoom = mHeadView.findViewById(R.id.layout_navi_all_room);
        mHeadView.findViewById(R.id.layout_navi_all_room_showall).setOnClickListener(this);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_live_main_info);

        // Two columns; the span lookup set in initExtra makes the header fill a whole row.
        mLayoutManager = new GridLayoutManager(this.getActivity(), 2);
        mRecyclerView.addItemDecoration(new RecyclerRoomItemDecoration(1, 2, false));

        // The adapter wraps the inherited mData list and is filled through dealPullDown.
        mDataAdapter = new LiveRoomAdapter(getActivity(), R.layout.people_live_recyler_item_hot_room, mData, "0");

        initData();
        initExtra();
    }

    /**
     * Picks a bitrate for the current connection, initialises the player and attaches the state
     * listener. playConfig calls this again after releasing the player, unless a full refresh is
     * running.
     */
    @Override
    protected void initData() {
        String bitrate = BitrateChooseUtil.chooseBitrate(getContext());
        if (ssvVideo != null) {
            ssvVideo.chooseBitrate(bitrate);
            ssvVideo.init();
            ssvVideo.setListener(new SnSLiveListener() {

                // Once playback starts, the cover image and play icon are hidden and the chat
                // overlay is shown.
                @Override
                public void onStarted() {
                    if (plbsvLoading != null)
                        plbsvLoading.hideLoadingView();
                    setCoverVisible(false, false);
                }

                @Override
                public void onPaused() {

                }

                // Player refused to play: restore the cover.
                @Override
                public void onUnPlay() {
                    if (plbsvLoading != null)
                        plbsvLoading.hideLoadingView();
                    setCoverVisible(true, false);
                }

                // On Wi-Fi the cover is left as it is; offline or on mobile data it comes back.
                @Override
                public void onCompleted() {
                    if (plbsvLoading != null)
                        plbsvLoading.hideLoadingView();
                    if (!NetworkUtils.isNetworkAvailable() || !NetworkUtils.isWifi())
                        setCoverVisible(true, false);
                }

                @Override
                public void onLegibilityGained(String s, Map<String, String> map) {

                }

                // Logs the numeric error type and puts the cover back.
                @Override
                public void onErrorWithErrorType(int type) {
                    LogUtils.log("", "onErrorWithErrorType---" + type);
                    if (plbsvLoading != null)
                        plbsvLoading.hideLoadingView();
                    setCoverVisible(true, false);
                }

                @Override
                public void onBufferingUpdateWithPercent(int percent) {

                }

                // Spinner follows the player's buffering start and end events.
                @Override
                public void onBuffering() {
                    if (plbsvLoading != null)
                        plbsvLoading.showLoadingView();
                }

                @Override
                public void onBufferEnd() {
                    if (plbsvLoading != null)
                        plbsvLoading.hideLoadingView();
                }
            });

            // The AppState visibility flag acts as the mute flag here: true gives volume 0 and the
            // mute icon. The voice button toggles the same flag in onClick.
            if (AppState.getInstance() != null && AppState.getInstance().isVisible()) {
                ssvVideo.setMediaVolume(0);
                if (iconVoice != null)
                    iconVoice.setImageResource(R.drawable.icon_mute);
            } else {
                ssvVideo.setMediaVolume(1);
                if (iconVoice != null)
                    iconVoice.setImageResource(R.drawable.icon_voice);
            }
        }
    }

    /**
     * Sets isRefresh before autoToRefresh so onFragmentResume and refreshTopRoom stay idle until
     * the first four responses are counted.
     */
    @Override
    protected void initExtra() {
        super.initExtra();
        mPullLayout.disableWhenHorizontalMove(true);
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the header and takes both spans; positions 1 and 2 then
                // share the first grid row.
                return position == 0 ? 2 : 1;
            }
        });
        mWrapper.addHeaderView(mHeadView);

        this.isRefresh = true;
        autoToRefresh();
    }

    /**
     * Every response counts toward requestNum. A failed LiveBaseResult adds one to requestError,
     * plus one more when it carries a tag other than topRefreshTag. Each result type then shows or
     * hides its header section, and empty data adds to requestEmpty.
     */
    @Override
    public void resolveResultData(IResult iResult) {
        String tag = (String) iResult.getTag();
        requestNum++;
        if (iResult instanceof LiveBaseResult) {
            if (!((LiveBaseResult) iResult).isSuccess()) {
                if (tag != null && !TextUtils.equals(tag, topRefreshTag))
                    requestError++;
                requestError++;
            }
        }
        // When a top room exists, its layout is sized and shown, and its ids are stored before
        // initMessageService and the pay check read them. queryIpInfo then starts the playback
        // chain.
        if (iResult instanceof LiveTopItemResult) {
            LiveTopItemResult itemResult = (LiveTopItemResult) iResult;
            if (itemResult.isSuccess()) {
                LiveTopItemResult.LiveTopItem t = itemResult.data;
                if (t != null && t.getRoomInfo() != null) {
                    liveTopLayout.setVisibility(View.VISIBLE);
                    adjustTopLayoutHeight();
                    topRoomInfo = t.getRoomInfo();
                    topChannelId = topRoomInfo.getChannelId();
                    topRoomId = topRoomInfo.getId();
                    initMessageService();
                    setRoomName(topRoomInfo.getName());
                    setOnlineNum(topRoomInfo.getOnlineNum());
                    com.bumptech.glide.Glide.with(mTopRoomView.getContext()).load(topRoomInfo.getCoverUrl()).asBitmap().into(mTopRoomView);
                    queryIpInfo();
                } else {
                    liveTopLayout.setVisibility(View.GONE);
                    requestEmpty++;
                }
            } else {
                liveTopLayout.setVisibility(View.GONE);
            }

        } else if (iResult instanceof AllMatchResult) {
            AllMatchResult result = (AllMatchResult) iResult;
            // The banner needs at least one item. When data is non-null, getItems() is read
            // without a null check.
            if (result.isSuccess() && result.data != null && result.data.getItems().size() > 0) {
                // 赛事推荐轮播图
                mLayoutRecommend.setVisibility(View.VISIBLE);
                List<RecommendMatch> data = result.data.getItems();
                mBannerView.setPages(data, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return new RecommendBannerHolder();
                    }
                });
                mBannerView.setIndicatorVisible(false);
            } else {
                requestEmpty++;
                mLayoutRecommend.setVisibility(View.GONE);
            }
        } else if (iResult instanceof HomeAdsResult) {
            HomeAdsResult result = (HomeAdsResult) iResult;
            // An ad counts as present only when its id is non-empty.
            if (result.isSuccess() && result.data != null && !TextUtils.isEmpty(result.data.getId())) {
                // 推荐下方广告栏
                mAdView.setVisibility(View.VISIBLE);
                adsBean = result.data;
                com.bumptech.glide.Glide.with(getActivity()).load(adsBean.getAdImg()).asBitmap().placeholder(R.drawable.placeholder_grey_big).into(mAdView);
            } else {
                requestEmpty++;
                mAdView.setVisibility(View.GONE);
            }
        } else if (iResult instanceof LiveRoomListResult) {
            // Null data gives a null list, which dealPullDown treats as empty. A list of 12 rooms
            // is cut to its first eight by subList, a view backed by the result list.
            List<LiveRoom> items = ((LiveRoomListResult) iResult).data == null ? null : ((LiveRoomListResult) iResult).data.getItems();
            if (items != null && items.size() != 0) {
                mNaviAllRoom.setVisibility(View.VISIBLE);
            } else {
                requestEmpty++;
                mNaviAllRoom.setVisibility(View.GONE);
            }
            dealPullDown(items != null && items.size() > 8 ? items.subList(0, 8) : items);
        }
        // The refresh gesture ends only after all four answers. A top-only refresh resets the
        // counters and sends one request, so on its own it never gets here.
        if (requestNum >= requestTotal) {
            if (mPullLayout.isRefreshing()) {
                mPullLayout.refreshComplete();
                this.isRefresh = false;
            }
        }

        // The failure view takes priority over the no-data view. Four empty sections, for example,
        // show the no-data view.
        if (requestError >= requestTotal) {
            showNoDataView(NoDataView.NoDataType.TYPE_LOAD_FAIL);
            setEmptyView();
        } else if (requestEmpty >= requestTotal) {
            showNoDataView(NoDataView.NoDataType.TYPE_NO_DATA);
            setEmptyView();
        }

    }

    /**
     * Errors count as failures only when untagged or tagged topRefreshTag; a request with any
     * other tag counts as answered but not failed. plbsvLoading is bound in initView, so this
     * assumes the view exists.
     */
    @Override
    public void onRequestError(VolleyError error) {
        plbsvLoading.hideLoadingView();
        String tag = (String) error.getTag();
        requestNum++;
        if (tag == null || TextUtils.equals(tag, topRefreshTag))
            requestError++;
        if (requestNum >= requestTotal) {
            if (mPullLayout.isRefreshing()) {
                mPullLayout.refreshComplete();
                this.isRefresh = false;
            }
        }

        if (requestError >= requestTotal) {
            showNoDataView(NoDataView.NoDataType.TYPE_LOAD_FAIL);
            setEmptyView();
        }
    }

    /**
     * The recycler's parent must be a PtrClassicFrameLayout. A single NoDataView is reused and
     * detached from any earlier parent first, because Android rejects adding a view that already
     * has a parent.
     */
    @Override
    protected void setEmptyView(RecyclerView recyclerView) {
        final PtrClassicFrameLayout p = (PtrClassicFrameLayout) recyclerView.getParent();
        if (mNoDataView == null) {
            mNoDataView = new NoDataView(getActivity());
            mNoDataView.getRefrushBtn().setOnClickListener(mNewRefreshBtnClickListener);
        }
        if (p != null) {
            p.removeView(mNoDataView);
            PtrClassicFrameLayout parent = (PtrClassicFrameLayout) mNoDataView.getParent();
            if (parent != null)
                parent.removeView(mNoDataView);
            p.setContentView(mNoDataView);
        }
    }

    /**
     * Stops any running video and shows the cover before all sections reload.
     */
    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        setCoverVisible(true, false);
        refreshAll();
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {

    }

    /**
     * Resets the counters that the four responses will fill. Offline shows the network-error view,
     * yet still sends the requests, so their failures arrive through onRequestError. The four
     * params match requestTotal.
     */
    private void refreshAll() {
        this.requestNum = 0;
        this.requestError = 0;
        this.requestEmpty = 0;
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoDataView(NoDataView.NoDataType.TYPE_NET_ERROR);
            setEmptyView();
        }
        taskDataParam(new LiveTopParam());
        taskDataParam(new RecommendMatchParam());
        taskDataParam(new HomeAdsParams());
        taskDataParam(new HotLiveParam());
    }

    /**
     * Clicks less than 1000 ms apart are rejected with a toast. The voice button flips the shared
     * mute flag, sets the volume to 1 or 0, and takes or releases audio focus to match.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(1000)) {
            ToastUtils.showToast(getActivity().getString(R.string.people_live_room_toast_fast_click));
            return;
        }
        int id = v.getId();
        if (id == R.id.live_top_layout) {
            if (topRoomInfo != null) {
                LiveMainActivity.launch(getActivity(), topRoomInfo.getId());
                PageTracker.onEvent(getContext(), "", "");
            }
        } else if (id == R.id.layout_go_all_match) {
            AllMatchesActivity.start(getActivity());
            PageTracker.onEvent(getContext(), "", "");
        } else if (id == R.id.iv_ad) {
            // 只能取链接跳转
            if (adsBean != null && !TextUtils.isEmpty(adsBean.getAdHref()))
                JumpUtils.jump(adsBean.getAdHref(), getActivity(), "native", false);
            PageTracker.onEvent(getContext(), "", "");
        } else if (id == R.id.layout_navi_all_room_showall) {
            AllLiveRoomActivity.start(getActivity());
            PageTracker.onEvent(getContext(), "", "");
        } else if (id == R.id.icon_voice) {
            if (AppState.getInstance().isVisible()) {
                AppState.getInstance().setVisible(false);
                ssvVideo.setMediaVolume(1);
                requestAudioFocus();
                iconVoice.setImageResource(R.drawable.icon_voice);
            } else {
                AppState.getInstance().setVisible(true);
                ssvVideo.setMediaVolume(0);
                abandonAudioFocus();
                iconVoice.setImageResource(R.drawable.icon_mute);
            }
        }

    }

    /**
     * Replaces the grid contents. When rows exist, or empty data should not show a view, the
     * no-data view is removed and the recycler put back. mNoDataView is then nulled so
     * setEmptyView builds a new one.
     */
    @Override
    protected void dealPullDown(List<LiveRoom> dataList) {
        mDataAdapter.clear();
        if (!ListUtils.isEmpty(dataList)) {
            mDataAdapter.addAll(dataList);
        }
        if ((!ListUtils.isEmpty(dataList) || !mWhenDataEmptyShowView) && mNoDataView != null) {
            mPullLayout.removeView(mNoDataView);
            addSecurityRecyclerView();
            mNoDataView = null;
        }
        notifyData();
    }

    /**
     * IRemote stubs: both return null and ignore their arguments.
     */
    @Override
    public Bundle call(String s, Bundle bundle, IRemoteTransactor.IResponse iResponse) {
        return null;
    }

    @Override
    public <T> T getRemoteInterface(Class<T> aClass, Bundle bundle) {
        return null;
    }

    /**
     * Non-null only while registered, so register and unregister each act at most once.
     */
    private NetReceiver netReceiver;

    /**
     * The message channel is reopened here only when no full refresh is running, since a top-room
     * result reopens it anyway. On Wi-Fi the top room is re-requested, which restarts the playback
     * chain.
     */
    @Override
    protected void onFragmentResume(boolean firstVisible, boolean isFragmentVisible) {
        super.onFragmentResume(firstVisible, isFragmentVisible);
        PageTracker.onPageStart("", getContext());
        isCurrentVisible = true;
        if (ssvVideo != null)
            ssvVideo.setActivityVisible(true);
        if (!this.isRefresh)
            initMessageService();
        if (NetworkUtils.isNetworkAvailable() && NetworkUtils.isWifi())
            refreshTopRoom();
    }

    /**
     * Sends the player to the background unless the activity is finishing, closes the chat channel
     * and clears the overlay. lzMsgService stays non-null, so the next initMessageService closes
     * it again before re-initialising. The GONE overlay makes it rebuild the remark view.
     */
    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        PageTracker.onPageEnd("", getContext());
        isCurrentVisible = false;
        if (ssvVideo != null)
            ssvVideo.setActivityVisible(false);
        abandonAudioFocus();
        if (ssvVideo != null && getActivity() != null && !getActivity().isFinishing()) {
            ssvVideo.enterBackground();
        }
        if (lzMsgService != null)
            lzMsgService.closeService();
        if (remarkParent != null) {
            remarkParent.removeAllViews();
            remarkParent.setVisibility(View.GONE);
        }
        mThemeRemarkView2 = null;
        stopPlayer();
    }

    /**
     * Acts only while playing. It restores the cover views but, unlike setCoverVisible, leaves the
     * chat overlay and spinner as they are.
     */
    private void stopPlayer() {
        if (ssvVideo != null && ssvVideo.isPlaying()) {
            if (ssvVideo != null && ssvVideo.isPlaying()) {
                abandonAudioFocus();
                ssvVideo.stop(false);
                ssvVideo.release();
            }
            mTopRoomView.setVisibility(View.VISIBLE);
            liveTranBgView.setVisibility(View.VISIBLE);
            iconPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases the player, network receiver, event bus registration and message service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ssvVideo != null)
            ssvVideo.release();
        this.unregisterNetReceiver();
        RxBus.get().unregister(this);
        if (lzMsgService != null) {
            lzMsgService.closeService();
            lzMsgService.onDestroy();
            lzMsgService = null;
        }
    }

    /**
     * Same teardown as onDestroy. The null checks on netReceiver and lzMsgService make the second
     * run skip those two steps.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ssvVideo != null)
            ssvVideo.release();
        this.unregisterNetReceiver();
        RxBus.get().unregister(this);
        if (lzMsgService != null) {
            lzMsgService.closeService();
            lzMsgService.onDestroy();
            lzMsgService = null;
        }
    }

    @Override
    protected String getNoDataTv() {
        return getString(R.string.people_live_txt_exception_no_data);
    }

    /**
     * Retry button on the no-data view; taps within 200 ms of the last are ignored.
     */
    private View.OnClickListener mNewRefreshBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick(200)) {
                autoToRefresh();
            }
        }
    };

    /**
     * Skipped during a full refresh. It sends one top-room request tagged topRefreshTag so the
     * error counters treat its failure as a top-refresh failure.
     */
    private void refreshTopRoom() {
        if (this.isRefresh) return;
        this.requestNum = 0;
        this.requestError = 0;
        this.requestEmpty = 0;
        LiveTopParam params = new LiveTopParam();
        params.setTag(topRefreshTag);
        taskDataParam(params);
    }

    /**
     * First gate of playback: it needs Wi-Fi, then an IP lookup whose country is exactly "中国".
     * Every other outcome, including a null result or a failure, keeps the cover.
     */
    private void queryIpInfo() {
        if (!NetworkUtils.isNetworkAvailable() || !NetworkUtils.isWifi()) {
            setCoverVisible(true, false);
            return;
        }
        LiveApi.queryIpInfo(new ResultCallback<QueryIpInfoResult.IpInfoBean>() {
            @Override
            public void onSuccess(QueryIpInfoResult.IpInfoBean result) {
                if (result != null) {
                    if ("中国".equals(result.country)) {
                        queryMatchPayStatus();
                    } else {
                        setCoverVisible(true, false);
                    }
                } else {
                    setCoverVisible(true, false);
                }
            }

            @Override
            public void onFail(Throwable error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage()))
                    LogUtils.log("", error.getMessage());
                setCoverVisible(true, false);
            }
        });
    }

    /**
     * Second gate: a chargeFlag of "1" marks a paid match and keeps the cover. Any other flag
     * plays, and missing match info keeps the cover.
     */
    private void queryMatchPayStatus() {
        LiveApi.matchWhetherPay(topRoomId, new ResultCallback<MatchWhetherPayResult.MatchWhetherPayBean>() {
            @Override
            public void onSuccess(MatchWhetherPayResult.MatchWhetherPayBean matchWhetherPayBean) {
                MatchInfoBean matchInfoBean = matchWhetherPayBean.matchInfo;
                if (matchInfoBean != null) {
                    //chargeFlag: 1 收费
                    if ("1".equals(matchInfoBean.chargeFlag)) {
                        setCoverVisible(true, false);
                    } else {
                        playTopRoom();
                    }
                } else {
                    setCoverVisible(true, false);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()))
                    LogUtils.log("是否为收费节目", throwable.getMessage());
                setCoverVisible(true, false);
            }
        });
    }

    /**
     * Plays only with a channel id and a closedown value of "0". Audio focus is requested only
     * when not muted.
     */
    private void playTopRoom() {
        if (!TextUtils.isEmpty(topChannelId) && "0".equals(topRoomInfo.getClosedown())) {
            if (!AppState.getInstance().isVisible()) requestAudioFocus();
            startPlayback(topChannelId, "");
        } else {
            setCoverVisible(true, false);
        }
    }

    /**
     * Builds the player config. A logged-in user missing a name or token is synced first, and
     * playback then goes ahead with or without credentials. Guests always play without them.
     */
    private void startPlayback(String channelId, String pkg) {
        final String envType = EnvConfig.getInstance().getEnvType();
        final SnSLiveConfig config = new SnSLiveConfig();
        config.setEnvType(envType);
        config.setAppId(UrlConfig.signKey);
        config.setSign("1");
        config.setRoomId(channelId);
        config.setPkg(pkg);
        if (PPUserAccessManager.isLogin()) {
            String userName = PPUserAccessManager.getUser().getName();
            String token = PPUserAccessManager.getAccess().getToken();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(token)) {
                PPUserAccessManager.syncRemoteUserAvatar(new SyncRemoteCallback() {
                    @Override
                    public void syncFail(Throwable throwable) {
                        playConfig(config);
                    }

                    @Override
                    public void syncSuccess() {
                        String userName = PPUserAccessManager.getUser().getName();
                        String token = PPUserAccessManager.getAccess().getToken();
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token)) {
                            config.setUserName(userName);
                            config.setToken(token);
                        }
                        playConfig(config);
                    }
                });
            } else {
                config.setUserName(userName);
                config.setToken(token);
                playConfig(config);
            }
        } else {
            playConfig(config);
        }
    }

    /**
     * Stops and resets any previous stream, then re-initialises the player through initData unless
     * a full refresh is running. Only then is the new config prepared.
     */
    private void playConfig(SnSLiveConfig config) {
        if (ssvVideo != null) {
            abandonAudioFocus();
            ssvVideo.stop(true);
            ssvVideo.release();
        }
        if (!this.isRefresh)
            initData();
        ssvVideo.prepayPlay(config);
    }

    /**
     * true stops a playing stream, passing resetPlayer through to stop, then shows the cover and
     * hides the chat overlay. false hides the cover and shows the overlay and spinner. resetPlayer
     * is true only on permanent audio-focus loss.
     */
    private void setCoverVisible(boolean visibility, boolean resetPlayer) {
        if (visibility) {
            if (ssvVideo != null && ssvVideo.isPlaying()) {
                abandonAudioFocus();
                ssvVideo.stop(resetPlayer);
                ssvVideo.release();
                plbsvLoading.hideLoadingView();
            }
            mTopRoomView.setVisibility(View.VISIBLE);
            liveTranBgView.setVisibility(View.VISIBLE);
            iconPlay.setVisibility(View.VISIBLE);
            remarkParent.setVisibility(View.GONE);
        } else {
            mTopRoomView.setVisibility(View.GONE);
            liveTranBgView.setVisibility(View.GONE);
            iconPlay.setVisibility(View.GONE);
            remarkParent.setVisibility(View.VISIBLE);
            plbsvLoading.showLoadingView();
        }
    }

    /**
     * Empty values are ignored, so the previous text stays.
     */
    private void setRoomName(String roomName) {
        if (!TextUtils.isEmpty(roomName)) roomNameView.setText(roomName);
    }

    private void setOnlineNum(String onlineNum) {
        if (!TextUtils.isEmpty(onlineNum)) roomPeopleNumView.setText(onlineNum);
    }

    /**
     * Rebuilds the chat overlay only when it is GONE. The first call sets up the shared MsgConfig
     * and creates the service with its callback and status logger; later calls close the existing
     * connection first. It then connects to the room held in topChannelId at that moment.
     */
    private void initMessageService() {
        LiveUtils.logInfo(logTag, "消息通道--长链接初始化--准备");
        if (remarkParent != null && remarkParent.getVisibility() == View.GONE) {
            remarkParent.setVisibility(View.VISIBLE);
            remarkParent.removeAllViews();
            mThemeRemarkView2 = new ThemeRemarkView2(getActivity());
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            remarkParent.addView(mThemeRemarkView2, 0, p);
        }

        if (lzMsgService == null) {
            MsgConfig.instance().config("deviceId", "3").config("appId", UrlConfig.signKey).config("versionId", "1.0");
            lzMsgService = new LzMsgService();
            lzMsgService.setMsgCallback(msgCallback);
            lzMsgService.setWsConnectStatus(new WsConnectStatus() {

                @Override
                public void onConnectStatusChanged(WsStatus wsStatus) {
                    if (wsStatus == WsStatus.CONNECTED) {
                        LiveUtils.logInfo(logTag, "消息通道--长链接初始化--成功");
                    } else {
                        LiveUtils.logInfo(logTag, "消息通道--长链接初始化--失败");
                    }
                }
            });
        } else {
            lzMsgService.closeService();
        }
        Map<String, Object> paraMap = new HashMap();
        paraMap.put("roomId", topChannelId);
        WsDataConfig config = new WsDataConfig.Builder().setDebug(!UrlConfig.isProduction).setRoomId(topChannelId).setParaMap(paraMap).setDomain(UrlConfig.dispatcherUrl).build();
        lzMsgService.init(config, ServiceManager.getInstance().getHttpClient());
        LiveUtils.logInfo(logTag, "消息通道--长链接初始化--开始");
    }

    /**
     * True between resume and pause; gates refresh messages and network-change handling.
     */
    private boolean isCurrentVisible;

    /**
     * Needs both a type and an ext map. Types "A20" and "A290" update the name and online count,
     * "A281", "A282" and "A288" restore the cover, "C10" adds a chat line, and "M10" re-runs the
     * playback gates. "A280" and unknown types do nothing.
     */
    private void handleChatMessage(ChatMessageBean bean) {
        String messageType = bean.getType();
        Map<String, String> extMap = bean.getExt();
        if (TextUtils.isEmpty(messageType)) return;
        if (extMap == null) return;
        PPUserAccessManager.getUser().getName();
        switch (messageType) {
            case "A20":
                setRoomName(extMap.get("roomName"));
                break;
            case "A280":

                break;
            case "A290":
                setOnlineNum(extMap.get("onlineNum"));
                break;
            case "A281":
                setCoverVisible(true, false);
                break;
            case "A282":
                setCoverVisible(true, false);
                break;
            case "A288":
                setCoverVisible(true, false);
                break;
            case "C10":
                pushMsg(bean);
                break;
            case "M10":
                onRefreshMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while hidden; otherwise stops playback and starts the IP and pay checks again.
     */
    private void onRefreshMessage() {
        if (!isCurrentVisible) return;
        setCoverVisible(true, false);
        queryIpInfo();
    }

    /**
     * Created once in initMessageService and nulled only on destroy.
     */
    private LzMsgService lzMsgService;

    /**
     * Messages are parsed and handled on the UI thread because handlers touch views; a parse or
     * handling exception is printed and dropped. Needs an attached activity.
     */
    private MsgCallback msgCallback = new MsgCallback() {
        @Override
        public void onTextMessage(final String msg) {
            LiveMainInfoFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ChatMessageBean chatMessageBean = gson.fromJson(msg, ChatMessageBean.class);
                        handleChatMessage(chatMessageBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    };

    /**
     * Runs one player action off the UI thread: 0 releases, 1 stops and restores the cover, 2
     * replays a paused stream after hiding the cover. View changes are posted to the UI thread.
     * Other action values do nothing.
     */
    public static class PlaybackThread extends Thread {

        private static final int actionRelease = 0;
        private static final int actionStop = 1;
        private static final int actionReplay = 2;

        private WeakReference<LiveMainInfoFragment> fragmentRef;
        private int action = -1;

        public PlaybackThread(LiveMainInfoFragment fragment, int action) {
            super();
            this.fragmentRef = new WeakReference(fragment);
            this.action = action;
        }

        @Override
        public void run() {
            super.run();
            final LiveMainInfoFragment fragment = fragmentRef.get();
            SnSLiveVideoView video = fragmentRef.get().ssvVideo;
            if (action == actionStop) {
                if (video != null && video.isPlaying()) {
                    if (video != null && video.isPlaying()) {
                        fragment.abandonAudioFocus();
                        video.stop(false);
                        video.release();
                    }
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.mTopRoomView.setVisibility(View.VISIBLE);
                            fragment.liveTranBgView.setVisibility(View.VISIBLE);
                            fragment.iconPlay.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else if (action == actionReplay) {
                if (video != null && video.isPausing()) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.mTopRoomView.setVisibility(View.GONE);
                            fragment.liveTranBgView.setVisibility(View.GONE);
                            fragment.iconPlay.setVisibility(View.GONE);
                        }
                    });
                    video.replay();
                }
            } else if (action == actionRelease) {
                if (video != null)
                    video.release();
            }
        }
    }

    /**
     * Draws a chat line only while the overlay is visible and built. ext is non-null when called
     * from handleChatMessage, which returns early otherwise.
     */
    public void pushMsg(ChatMessageBean bean) {
        if (bean != null) {
            if (remarkParent.getVisibility() == View.VISIBLE && mThemeRemarkView2 != null) {
                String chatMsg = bean.getContent();
                String userAvatar = (String) bean.getExt().get("avatarPic");
                RemarkBean remarkBean = new RemarkBean();
                remarkBean.userAvatar = userAvatar;
                remarkBean.chatMsg = chatMsg;
                mThemeRemarkView2.addRemarkMessage(remarkBean);
                LogUtils.log("pushMsg", "" + chatMsg);
            }
        }
    }

    /**
     * Shared parser for incoming chat JSON.
     */
    private Gson gson = new Gson();

    private SnSLiveVideoView ssvVideo;
    private ImageView liveTranBgView;
    private ImageView iconPlay;
    private TextView roomNameView;
    private TextView roomPeopleNumView;
    private ImageView iconVoice;
    private RelativeLayout liveTopLayout;

    private ImageView mTopRoomView;
    private int mScreenWidth;
    private View mHeadView;

    /**
     * Marks top-only requests so the response handlers can tell them apart from the four refresh
     * requests.
     */
    private static final String topRefreshTag = "top_refresh_request";

    private static final String logTag = "互动直播集合页";

    /**
     * Equals the number of requests refreshAll sends.
     */
    private static final int requestTotal = 4;
    private RoomInfo topRoomInfo;
    /**
     * Used as the player room id and the chat channel room.
     */
    private String topChannelId; //顶置直播频道id
    /**
     * Sent to the pay-status query.
     */
    private String topRoomId; //顶置直播房间id
    private SnSLiveConfig snSLiveConfig;

    /**
     * Last shown ad; its link is read on click.
     */
    private HomeAdsResult.HomeAdsBean adsBean;
    int index = 0;

    /**
     * Keeps the top room at about 16:9: a 1080 px wide screen gives 1080 / 1.778 = 607 px height.
     */
    private void adjustTopLayoutHeight() {
        ViewGroup.LayoutParams params = liveTopLayout.getLayoutParams();
        params.height = (int) (mScreenWidth / 1.778f);
        liveTopLayout.setLayoutParams(params);
    }

    /**
     * Reset by refreshAll and refreshTopRoom and raised by the response handlers. isRefresh is set
     * true only in initExtra and cleared when a refresh gesture completes.
     */
    private int requestNum;
    private int requestError;
    private int requestEmpty;
    private boolean isRefresh;

    /**
     * Transient loss pauses the player, and regaining focus resumes a paused stream, asking for
     * focus again when not muted. Permanent loss stops and resets the player behind the cover.
     */
    private AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (ssvVideo != null && ssvVideo.isPlaying()) {
                    ssvVideo.pause();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (ssvVideo != null && ssvVideo.isPausing()) {
                    if (!AppState.getInstance().isVisible())
                        requestAudioFocus();
                    ssvVideo.play();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                setCoverVisible(true, true);
            }
        }
    };

    /**
     * Returns true only when the system grants focus.
     */
    private boolean requestAudioFocus() {
        // 请求音频焦点
        int result = mAudioManager.requestAudioFocus(mAfChangeListener,
                // 使用音乐流
                AudioManager.STREAM_MUSIC,
                // 请求短时焦点
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Guarded because mAudioManager is set only in initView.
     */
    private void abandonAudioFocus() {
        if (mAudioManager != null)
            mAudioManager.abandonAudioFocus(mAfChangeListener);
    }

    /**
     * Listens for every action in BroadcastActions' network list, on the host activity.
     */
    public void registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = new NetReceiver();
            IntentFilter filter = new IntentFilter();
            for (String action : BroadcastActions.getNetworkChangeActions()) {
                filter.addAction(action);
            }
            this.getActivity().registerReceiver(netReceiver, filter);
        }
    }

    /**
     * Needs the same activity that registered the receiver.
     */
    public void unregisterNetReceiver() {
        if (netReceiver != null) {
            this.getActivity().unregisterReceiver(netReceiver);
            this.netReceiver = null;
        }
    }

    /**
     * Reacts only to CONNECTIVITY_ACTION and only while the page is visible. An available Wi-Fi
     * network stops the current video and re-requests the top room; any other network state just
     * shows the cover.
     */
    public class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        LiveMainInfoFragment.this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (isCurrentVisible) {
                        setCoverVisible(true, false);
                        refreshTopRoom();
                    }
                } else {
                    if (isCurrentVisible)
                        setCoverVisible(true, false);
                }
            }
        }
    }

}
