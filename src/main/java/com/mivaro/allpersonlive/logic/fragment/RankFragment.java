/*
 * Shows a room's gift ranking. roomId and duration come in through the arguments, and a delayed
 * load sends RankListParam. resolveResultData then puts at most the first three entries into
 * RankAdapter and hands a tail of the list to requestBackOperate. Tapping a row sends
 * RoomOperateAuthParam for that user, and a successful reply opens a UserCardPopWindow anchored to
 * the list. Both requests go through the same taskDataParam loader, so resolveResultData tells the
 * replies apart by result type. Empty, failed or offline loads switch to the NoDataView in a
 * matching state.
 */
package com.mivaro.allpersonlive.logic.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pp.sports.utils.NetworkUtils;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.entity.param.RankListParam;
import com.mivaro.allpersonlive.entity.param.RoomOperateAuthParam;
import com.mivaro.allpersonlive.entity.result.RankListResult;
import com.mivaro.allpersonlive.entity.result.RoomOperateAuthResult;
import com.mivaro.allpersonlive.entity.result.bean.RankInfo;
import com.mivaro.allpersonlive.logic.adapter.RankAdapter;
import com.mivaro.allpersonlive.logic.dialog.UserCardPopWindow;
import com.mivaro.allpersonlive.logic.fragment.base.BaseRvGLFragment;
import com.mivaro.allpersonlive.view.CommonPopupWindow;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:礼物榜单
 */
public class RankFragment extends BaseRvGLFragment {

    /**
     * Bundle keys written by newInstance and read back in initData; both sides must use the same
     * strings.
     */
    private static final String ROOM_ID = "roomId";

    //礼物榜单排行类型
    private static final String DURATION = "duration";

    private String roomId;

    /**
     * Ranking type sent with RankListParam; initData reads it with 0 as the default when the
     * argument is missing.
     */
    private int duration;

    //加载自定义的弹出窗口
    private UserCardPopWindow userCardPopWindow;


    /**
     * @param roomId   房间号
     * @param duration 礼物排行类型
     */
    public static RankFragment newInstance(String roomId, int duration) {

        // Values go into the arguments Bundle rather than fields so the fragment framework can
        // restore them when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ROOM_ID, roomId);
        args.putInt(DURATION, duration);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int bindLayout() {
        return R.layout.fragment_rank_list;
    }

    protected void initView(View view) {
        super.initView(view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_live_room);
        mPullLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_lo);
        // Pull-to-refresh is switched off, so loads only start through autoToRefresh.
        mPullLayout.setEnabled(false);
        mDataAdapter = new RankAdapter(getActivity(), R.layout.fragment_rank_list_item, new ArrayList<RankInfo>());
        ((RankAdapter) mDataAdapter).setOnItemClickListener(new RankAdapter.RankClickListener() {
            @Override
            public void onItemClick(int pos, RankInfo rankInfo) {
                // The tapped row's user id becomes the anchorId of the auth request; the reply
                // comes back in resolveResultData as a RoomOperateAuthResult.
                requestOperateAuth(rankInfo.getUserId());
            }
        });
        // initExtra posts the load before initData reads roomId and duration; the 150 ms delay in
        // autoToRefresh lets that read happen first. BaseFragment.onCreateView then calls initData
        // and initExtra once more after initView returns.
        initExtra();
        initData();
    }


    public void requestOperateAuth(String anchorId) {
        taskDataParam(new RoomOperateAuthParam(roomId, anchorId));
    }


    @Override
    protected void initData() {
        super.initData();
        roomId = getArguments().getString(ROOM_ID);
        duration = getArguments().getInt(DURATION, 0);
    }


    @Override
    protected void initExtra() {
        super.initExtra();
        autoToRefresh();
    }


    @Override
    protected void autoToRefresh() {
        // Nothing is loaded when the inherited autoRefreshEnabled flag is off or mPullLayout has
        // not been found yet, for example when a parent calls this before the view exists.
        if (autoRefreshEnabled) {
            if (mPullLayout != null) {
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRankList();
                    }
                }, 150);
            }
        }
    }


    @Override
    public void resolveResultData(IResult data) {
        super.resolveResultData(data);
        if (data instanceof RankListResult) {
            RankListResult result = (RankListResult) data;
            if (result.isSuccess()) {
                if (result.data != null) {
                    List<RankInfo> rankList = result.data.items;
                    if (rankList != null && rankList.size() > 0) {
                        int size = rankList.size();
                        // Caps the top block at three: 10 items give size 3, and 2 items give size
                        // 2.
                        size = size < 3 ? size : 3;
                        // subList is only a view of the result list, so it is copied into a new
                        // ArrayList before being handed on.
                        List<RankInfo> subRank = rankList.subList(0, size);
                        ((RankAdapter) mDataAdapter).setRankList(new ArrayList<>(subRank));
                        // The tail starts at the last top entry, not after it. With 10 items it
                        // covers indices 2 to 9, so the third entry is in both lists; with 1 item
                        // the tail is the whole list.
                        --size;
                        List<RankInfo> backRank = rankList.subList(size, rankList.size());
                        requestBackOperate(new ArrayList<>(backRank));
                    } else {
                        // A successful reply with no items shows the no-gifts state.
                        showNoDataView2(NoDataView.NoDataType.TYPE_NO_DATA);
                    }
                } else {
                    showNoDataView2(NoDataView.NoDataType.TYPE_NO_DATA);
                }
            } else {
                // A non-success reply shows the load-error state instead.
                showNoDataView2(NoDataView.NoDataType.TYPE_LOAD_ABNORMAL);
            }
        } else if (data instanceof RoomOperateAuthResult) {
            RoomOperateAuthResult result = (RoomOperateAuthResult) data;
            if (result.isSuccess()) {
                RoomOperateAuthResult.RoomOperateAuth auth = result.data;
                // A successful reply without data shows neither a card nor a toast.
                if (auth != null) {
                    showUserCard(auth);
                }

            } else {
                // Failure text is the server's retMsg.
                ToastUtils.showToast(result.retMsg);
            }
        }
    }


    public void showUserCard(RoomOperateAuthResult.RoomOperateAuth operate) {
        // Without userInfo no card is shown at all.
        if (operate.userInfo != null) {
            // The popup is built once at full screen width and 170 dp tall, then reused; an
            // already open one is dismissed before it is shown again.
            if (userCardPopWindow == null) {
                userCardPopWindow = new UserCardPopWindow(getActivity(), ScreenUtils.getScreenWidth(), DensityUtil.dp2px(getContext(), 170), getFragmentManager());
            } else {
                userCardPopWindow.dismiss();
            }
            userCardPopWindow.backgroundAlpha(0.5f);
            CommonPopupWindow.LayoutGravity popGravity = new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_BOTTOM);
            userCardPopWindow.showBashOfAnchor(mRecyclerView, popGravity, 0, 0);
            // bindData runs after the window is shown, each time with the current roomId.
            userCardPopWindow.bindData(roomId, operate);
        }
    }


    public void showNoDataView2(NoDataView.NoDataType type) {
        // setEmptyView comes first so the no-data view is in place before its image and text are
        // set.
        setEmptyView();
        if (type == NoDataView.NoDataType.TYPE_NO_DATA) {
            if (mNoDataView != null) {
                mNoDataView.setNoDataImage(R.drawable.rank_fail);
                mNoDataView.setNoDataTv("还没有人给主播送过礼物");
                // The retry button is hidden only for the no-gifts case; other types keep whatever
                // setNoDataType shows.
                mNoDataView.getRefrushBtn().setVisibility(View.GONE);
            }
        } else {
            if (mNoDataView != null) {
                mNoDataView.setNoDataType(type);
            }
        }
        // Any running pull or load-more state is ended so the layout does not stay busy after an
        // empty result.
        if (mPullLayout.isRefreshing()) {
            mPullLayout.refreshComplete();
        }
        if (mPullLayout.isLoadingMore()) {
            mPullLayout.loadMoreComplete(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation closes an open user card; the same window object
        // is shown again on the next tap.
        if (userCardPopWindow != null) {
            userCardPopWindow.dismiss();
        }
    }


    private void loadRankList() {
        // refreshData is an inherited flag, set before every load, including the offline path.
        refreshData = true;
        // When offline, the net-error view is shown and no request is sent until autoToRefresh
        // runs again.
        if (!NetworkUtils.isNetworkAvailable()) {
            setEmptyView();
            if (mNoDataView != null) {
                mNoDataView.setNoDataType(NoDataView.NoDataType.TYPE_NET_ERROR);
            }
        } else {
            taskDataParam(new RankListParam(roomId, duration));
        }
    }


}
