/*
 * Runs one live room screen: initData reads the room id from the launching intent and sends an
 * enter-room request, and resolveResultData turns the reply into room, anchor and mute state. The
 * same reply opens the message channel (asking for a token first when the user is logged in) and
 * asks PlayerLogicHelper whether to play; its callback reaches startPlayback and then
 * prepareAndPlay, which configures the video view. Channel messages arrive on another thread, are
 * parsed as JSON on the UI thread and pass through handleMessage, which feeds the chat list, gift
 * banner, gift effects, barrage, landscape announcements, mute state and playback restarts. The
 * resumed flag is set only between onResume and onPause. Orientation layout and stream pulls that
 * arrive while it is false are parked in orientationPending and pendingPull, and onResume replays
 * them.
 */
package com.mivaro.allpersonlive.logic.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.selterel.chat.MsgCallback;
import com.selterel.chat.WsStatus;
import com.selterel.msg.LzMsgService;
import com.selterel.msg.MsgConfig;
import com.selterel.msg.WsConnectStatus;
import com.selterel.msg.WsDataConfig;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.LogUtils;
import com.pp.sports.utils.NetworkUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.inter.SyncRemoteCallback;
import com.zalnera.module.login.model.PPUser;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.advert.RoomAdvertImageView;
import com.mivaro.allpersonlive.advert.RoomAdvertLoader;
import com.mivaro.allpersonlive.barrage.BarrageController;
import com.mivaro.allpersonlive.chatpanel.ChatState;
import com.mivaro.allpersonlive.chatpanel.CommentDraftStore;
import com.mivaro.allpersonlive.chatpanel.CommentEntryBinder;
import com.mivaro.allpersonlive.common.AppState;
import com.mivaro.allpersonlive.common.BroadcastActions;
import com.mivaro.allpersonlive.common.CircleCropTransformation;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.LivePreferences;
import com.mivaro.allpersonlive.common.LiveTimeFormatter;
import com.mivaro.allpersonlive.common.LiveUtils;
import com.mivaro.allpersonlive.common.LoginHelper;
import com.mivaro.allpersonlive.common.NavigationBarUtil;
import com.mivaro.allpersonlive.common.NumberParser;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.param.EnterRoomParam;
import com.mivaro.allpersonlive.entity.param.ExitRoomParam;
import com.mivaro.allpersonlive.entity.param.IMTokenParam;
import com.mivaro.allpersonlive.entity.param.SendMesParam;
import com.mivaro.allpersonlive.entity.result.EnterRoomResult;
import com.mivaro.allpersonlive.entity.result.ExitRoomResult;
import com.mivaro.allpersonlive.entity.result.GiftEventResult;
import com.mivaro.allpersonlive.entity.result.IMTokenResult;
import com.mivaro.allpersonlive.entity.result.RoomRoleTypeResult;
import com.mivaro.allpersonlive.entity.result.SendGiftResult;
import com.mivaro.allpersonlive.entity.result.SendMesResult;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.entity.result.bean.RoomUserRelationBean;
import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.gift.listener.SendGiftCallback;
import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListDialog;
import com.mivaro.allpersonlive.gift.effect.GiftEffectController;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.popup.GiftHidePopup;
import com.mivaro.allpersonlive.gift.popup.GiftHideSelection;
import com.mivaro.allpersonlive.logic.callback.ResultCallback;
import com.mivaro.allpersonlive.logic.carrier.BitrateChooseUtil;
import com.mivaro.allpersonlive.logic.carrier.PlayerLoadingBufferSpeedView;
import com.mivaro.allpersonlive.logic.carrier.PlayerLogicHelper;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.mivaro.allpersonlive.logic.dialog.OperationDialog;
import com.mivaro.allpersonlive.logic.fragment.ChatRoomFragment;
import com.mivaro.allpersonlive.logic.fragment.LiveRoomFragment;
import com.mivaro.allpersonlive.logic.fragment.RankMainFragment;
import com.mivaro.allpersonlive.logic.fragment.ServiceManager;
import com.mivaro.allpersonlive.logic.orientation.AnimatorEndListener;
import com.mivaro.allpersonlive.logic.orientation.AutoRotateManager;
import com.mivaro.allpersonlive.logic.roomrole.RoomRoleHelper;
import com.mivaro.allpersonlive.logic.values.EmptyValue;
import com.mivaro.allpersonlive.logic.values.IntValue;
import com.mivaro.allpersonlive.logic.values.TextValue;
import com.mivaro.allpersonlive.view.BarrageSettingView;
import com.mivaro.allpersonlive.view.BitRateSelectView;
import com.mivaro.allpersonlive.view.MarqueeView;
import com.mivaro.allpersonlive.view.NewEnhanceTabLayout;
import com.mivaro.allpersonlive.view.giftbanner.GiftBannerContainer;
import com.mivaro.animation.LwfGLSurface;
import com.mivaro.asnsplayersdk.SnSLiveConfig;
import com.mivaro.asnsplayersdk.SnSLiveListener;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.bean.ShareStatusEntity;
import com.mivaro.sports.modulepublic.config.EnvConfig;
import com.mivaro.sports.modulepublic.statistics.StatisticsUtil;
import com.mivaro.sports.modulepublic.utils.DialogUtil;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动直播直播间
 */
public class LiveMainActivity extends BaseActivity implements View.OnClickListener, BarrageSettingView.HardAccelerationListener,
        MarqueeView.OnMarqueeListener {

    /**
     * Registered in onCreate through registerNetReceiver and removed in onDestroy. It sorts the
     * connection into the labels "Wifi", "Mobile" or "Unknown", then restarts, replays or stops
     * playback depending on whether the network is available, whether AppState reports active and
     * whether the activity is in the foreground.
     */
    public class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter may carry several actions from BroadcastActions, but only the
            // connectivity action does any work here; every other action falls through untouched.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();//获取提供服务的网络类型
                // Wi-Fi is checked before mobile, so a device with both connected is labelled
                // "Wifi". A connection of any other type leaves the label at "Unknown" even when
                // the network is usable.
                networkType = "Unknown";
                //此处处理网络判断逻辑
                if(null == connectManager){
                    networkType = "Unknown";
                }else{
                    NetworkInfo wifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if(null != wifi && wifi.getState() == NetworkInfo.State.CONNECTED){
                        networkType = "Wifi";
                    }else{
                        NetworkInfo mobile = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if(null != mobile && mobile.getState() == NetworkInfo.State.CONNECTED){
                            networkType = "Mobile";
                        }else{
                            networkType = "Unknown";
                        }
                    }
                }

                LiveUtils.logInfo(LOG_TAG, "" + networkType);
                if(networkInfo != null && networkInfo.isAvailable()){
                    // Availability comes from the active network, not from the label above, so
                    // networkAvailable can be true while networkType is still "Unknown". onResume
                    // reads this flag to decide whether to replay after an outage.
                    networkAvailable = true;
                    // 第一次收到的网络广播不处理
                    if(firstNetworkEvent){
                        // Connectivity change is a sticky broadcast, so registering delivers the
                        // current state at once. Skipping the first available-network event keeps
                        // that initial delivery from restarting a stream that initData is already
                        // starting.
                        firstNetworkEvent = false;
                        return;
                    }
                    // When AppState is active, only a resumed activity reacts: a stopped player
                    // goes through handleRoomStart and a running one is replayed with the loading
                    // indicator shown. When the activity is not resumed, this branch does nothing.
                    if(AppState.getInstance().isActive()){
                        LiveUtils.logInfo(LOG_TAG, "有网且允许4G播放" + networkType);
                        if(videoView != null && resumed) {
                            if (!videoView.isPlaying()) {
                                handleRoomStart();
                                LiveUtils.logInfo(LOG_TAG, "" + networkType);
                            } else {
                                videoView.replay();
                                LiveUtils.logInfo(LOG_TAG, "有网且允许4G播放--replay()" + networkType);
                                showLoading();
                            }
                        }
                    }else{
                        // On Wi-Fi, a paused activity still calls handleRoomStart, which then only
                        // sets pendingPull for onResume. On mobile data handleRoomStart runs
                        // whatever the player state is. With an "Unknown" label nothing is
                        // restarted.
                        if(TextUtils.equals("Wifi", networkType)){
                            LiveUtils.logInfo(LOG_TAG, "有网但是不允许4G播放--" + networkType);
                            if(videoView != null && resumed){
                                if(!videoView.isPlaying()){
                                    LiveUtils.logInfo(LOG_TAG, "有网但是不允许4G播放--非isPlaying--走handleRoomStartMsg-" + networkType);
                                    handleRoomStart();
                                }else{
                                    LiveUtils.logInfo(LOG_TAG, "有网但是不允许4G播放--replay()" + networkType);
                                    videoView.replay();
                                    showLoading();
                                }
                            }else{
                                handleRoomStart();
                            }
                        }else if(TextUtils.equals("Mobile", networkType)){
                            LiveUtils.logInfo(LOG_TAG, "有网但是不允许4G播放--走handleRoomStartMsg-" + networkType);
                            handleRoomStart();
                        }

                    }
                }else{
                    // Losing the network stops a running player without a final release and gives
                    // up audio focus. The flag tells onResume to replay once the activity comes
                    // back with a connection.
                    networkAvailable = false;
                    if(videoView != null && videoView.isPlaying()){
                        LiveUtils.logInfo(LOG_TAG, "" + networkType);
                        videoView.stop(false);
                        abandonAudioFocus();
                        refreshPlayButtons();
                    }
                    // 延迟后网络仍未恢复则显示失败页面
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This runs one second after the loss, and a later broadcast may have
                            // changed networkType by then. The failure view is shown only if the
                            // label is still "Unknown".
                            if (!TextUtils.equals("Unknown", networkType)) {
                                LiveUtils.logInfo(LOG_TAG, "");
                            } else {
                                LiveUtils.logInfo(LOG_TAG, "失败页面延迟后重连超时--失败");
                                if(statusView != null) {
                                    statusView.showPlayerLoadingView(PlayerStatusView.s_LOADI_FAILUR);
                                }
                            }
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * 跳转至该页面的入口方法
     *
     * @param context
     *         上下文
     * @param roomId
     *         房间ID
     */
    public static void launch(Context context, String roomId) {
        // The "roomId" extra is the only input the activity needs; initData reads it back with the
        // same key before any request is made.
        Intent intent = new Intent(context, LiveMainActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    // 从其他房间打开新房间，并退出当前房间
    public static void openRoom(Activity activity, String roomId) {
        // The new room is started before the current one sends its exit request and finishes. When
        // the caller is not a live room, only the launch happens.
        launch(activity, roomId);
        if (activity instanceof LiveMainActivity) {
            ((LiveMainActivity) activity).exitRoom();
        }
    }

    private static final String TAG = "LiveMainActivity";
    /**
     * These values equal Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2),
     * which is why onConfigurationChanged can copy the configuration's orientation straight into
     * the orientation field.
     */
    private static final int MODE_PORTRAIT = 1;
    private static final int MODE_LANDSCAPE = 2;
    /**
     * Tag set on the IM token request. onRequestError compares a failed request's tag with it to
     * tell a token failure from any other failure.
     */
    private static final String IM_TOKEN_KEY = "ImTokenKey";
    private static final String LOG_TAG = "互动直播直播间";
    public static boolean debugMode = false;

    /**
     * Used only to turn the JSON text of channel messages into ChatMessageBean objects.
     */
    private Gson gson = new Gson();
    private RelativeLayout playerLayout;
    private RelativeLayout giftLayout;
    private SnSLiveVideoView videoView;
    private PlayerStatusView statusView;
    private TextView switchingBitRateText;
    private LwfGLSurface lwfSurface;

    // 整个控制栏
    private RelativeLayout controllerLayout;
    // 竖屏模式的顶部控制栏
    private LinearLayout topControllerLayout;
    // 竖屏模式的底部控制栏
    private RelativeLayout bottomControllerLayout;
    // 横屏模式播放器顶部控制栏
    private LinearLayout fullscreenTopLayout;
    // 横屏模式播放器底部控制栏
    private LinearLayout fullscreenBottomLayout;
    // 标题
    private TextView competitionText;
    // 直播间人气值
    private TextView popularityText;
    // 属于那个房间的id
    private TextView roomIdText;
    // 全屏模式的id
    private TextView roomIdLandText;
    // 播放、暂停按钮
    private ImageView playPauseView;
    // 全屏下的播放、暂停的按钮
    private ImageView fullscreenPlayPauseView;
    // 返回按钮
    private ImageView backView;
    // 标题后的全屏返回按钮
    private ImageView backExitFullscreenView;
    // 发表评论
    private TextView sendMessageText;
    // 比赛标题
    private TextView competitionFullText;
    // 大礼物显示开关
    private ImageView bigGiftToggle;
    // 切换码率
    private BitRateSelectView bitRateSelectView;
    // 横屏控制栏
    private RelativeLayout landscapeController;
    // 弹幕开关
    private ImageView danmuToggleView;
    // 弹幕视图
    private FrameLayout danmuLayout;
    /**
     * Created in initView on the danmu layout. It is paused, resumed and released alongside the
     * activity lifecycle, and it receives C10 messages only while in landscape.
     */
    private BarrageController barrageController;
    private GiftEffectController giftEffectController;
    private GiftBannerContainer giftBannerContainer;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private NewEnhanceTabLayout roomTabLayout;
    // 音量/亮度调节
    private LinearLayout audioBrightLayout;
    private ImageView audioBrightIcon;
    private ProgressBar audioBrightProgress;

    /**
     * Read once in onCreate, in pixels, for whatever orientation the screen has at that moment.
     * Later rotations do not update either value, and both the portrait player height and the
     * left/right split of swipe gestures use them.
     */
    private int screenWidth;
    private int screenHeight;
    // 当前视频的码率
    private String currentBitrate;
    // 码率数据
    private Map<String, String> legibilityMap;
    // 直播间id
    private String roomId;
    /**
     * These three fragments fill the pager in the order chat, rank, live room. onPageSelected
     * relies on chat sitting at index 0.
     */
    ChatRoomFragment chatFragment;
    LiveRoomFragment liveRoomFragment;
    RankMainFragment rankFragment;
    // 处理手势的回调
    private GestureDetector gestureDetector;
    /**
     * Created in initData and shared by the controller auto-hide, the delayed failure check, the
     * delayed exit and refreshPlayButtons. Several places call removeCallbacksAndMessages(null),
     * which drops every pending runnable on it, not only their own.
     */
    private Handler handler;
    private int orientation = MODE_PORTRAIT;
    private TextView legibilityText;

    /**
     * Holds the channel connection flag, the room-wide mute flag, the personal mute value and its
     * end time. updateChatPanelState reads all four to pick the comment entry state.
     */
    private ChatState chatState = new ChatState();

    /**
     * Listens for the local orientation broadcast from AutoRotateManager and adjusts side padding.
     * applyOrientation registers it and onDestroy unregisters it.
     */
    private BroadcastReceiver orientReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(AutoRotateManager.ACTION_ORIENT_CHANGE)) {
                updatePaddingByOrientation(intent);
            }
        }
    };
    /**
     * Stays null until applyOrientation first registers the orientation receiver; the null check
     * there keeps the receiver from being registered twice.
     */
    private LocalBroadcastManager localBroadcastManager;
    private NoDataView noDataView;
    /**
     * True only between onResume and onPause. applyLandscape, refreshPlayButtons and
     * handleRoomStart check it, so they defer or skip work while the activity is in the
     * background.
     */
    private boolean resumed = false;
    // 未在前台时跳过的横竖屏布局，回到前台时应用
    private boolean orientationPending = false;

    private AudioManager audioManager;

    // 网络状态
    private NetReceiver netReceiver;
    // 网络是否可用
    private boolean networkAvailable = true;
    // 是否需要重新拉流，从后台切换到前台才处理
    private boolean pendingPull = false;
    // 是否是第一次切网络
    private boolean firstNetworkEvent = true;
    /**
     * Holds the latest label from NetReceiver. The delayed failure check reads it one second after
     * a network loss to see whether a connection has come back.
     */
    private String networkType = "Unknown";

    // 获取焦点的回调
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Focus is requested as transient gain. A transient loss pauses a running player,
        // regaining focus resumes only a player that is paused, and a permanent loss stops
        // playback and also releases the focus request.
        @Override
        public void onAudioFocusChange(int focusChange) {
            // 其他应用申请焦点
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (videoView != null && videoView.isPlaying()){
                    videoView.pause();
                    refreshPlayButtons();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (videoView != null && videoView.isPausing()){
                    videoView.play();
                    refreshPlayButtons();
                }
                // 长久失去焦点
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (videoView != null && videoView.isPlaying()){
                    videoView.stop(true);
                }
                abandonAudioFocus();
            }
        }
    };

    /**
     * Built in initData. Each state change calls setState and then bindView on the comment text,
     * so the visible entry always matches the last state set.
     */
    private CommentEntryBinder commentBinder;
    private ImageView anchorAvatarView;
    private TextView anchorNameView;
    // 直播间信息
    private EnterRoomResult.RoomInfo roomInfo;
    private EnterRoomResult.ActorInfo actorInfo;
    /**
     * Set only from the enter-room reply. It is the room id given to both the player config and
     * the message channel, and startPlayback shows the failure view while it is empty.
     */
    private String channelId;
    private View loadingBgView;
    /**
     * Flipped by the barrage toggle after each tap; its value before the flip decides whether the
     * tap opens or closes the barrage.
     */
    private boolean danmuOpen = true;

    private LinearLayout allContainer;
    /**
     * The landscape auto-hide runnable hides controllers only while this is false; a single tap
     * resets it to false.
     */
    private boolean controllerLocked;
    /**
     * Remembers which icon the overlay shows: -1 after a mute or before any gesture, 1 for volume,
     * 2 for brightness. This lets repeated scroll events skip resetting an icon that is already
     * correct.
     */
    private int audioBrightMode = -1;
    /**
     * Duration in milliseconds for every controller slide animation.
     */
    private long animDuration = 300;
    private String roomName;

    /**
     * Replaced with a new window on each share tap that passes the double-click check.
     */
    private SharePopupWindow sharePopupWindow;
    private LzMsgService msgService;
    private GiftHidePopup giftHidePopup;

    private RoomAdvertImageView advertImageView;

    private RoomAdvertLoader advertLoader;
    /**
     * Tracks whether the chat page (index 0) is selected. In portrait the gift banner is visible
     * only while this is true; in landscape the banner is always shown.
     */
    private boolean chatPageSelected = true;
    /**
     * Created in applyOrientation, started in onResume and stopped in onPause, so sensor rotation
     * is tracked only while the room is in the foreground.
     */
    private AutoRotateManager autoRotateManager;

    private MarqueeView marqueeView;
    private RelativeLayout announceLayout;
    /**
     * First-in, first-out queue of announcement texts for the landscape marquee. It is created on
     * first use and cleared by resetAnnounce on every orientation change.
     */
    private ArrayList<String> announceQueue;
    /**
     * True while the announcement bar is slid away; showAnnounce and hideAnnounce each act only
     * from the opposite state, so repeated calls do not restart the animation.
     */
    private boolean announceHidden = true;

    // 长链接消息回调，在主线程中解析并处理
    private MsgCallback msgCallback = new MsgCallback() {
        // The channel may call this off the main thread, so parsing and handling are moved to the
        // UI thread. A message that fails to parse or handle is logged and dropped without
        // affecting later messages.
        public void onTextMessage(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ChatMessageBean bean = gson.fromJson(text, ChatMessageBean.class);
                        handleMessage(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Returns false so the base activity's swipe-back gesture stays off; horizontal swipes are
     * left to the pager and player gestures.
     */
    protected boolean isSwipeBackEnable() {
        return false;
    }

    /**
     * Screen size and the audio manager are captured here, before the later setup that reads them.
     * The network receiver is registered at this point so connectivity changes are tracked from
     * creation until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveUtils.logInfo(LOG_TAG, "");
        // 获取屏幕宽、高
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        setContentView(R.layout.activity_live_main);

        // 设置当前应用为默认亮屏模式
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // registerNetReceiver returns early when a receiver already exists, so this call creates
        // exactly one.
        registerNetReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This uses videoView without a null check, so initView must have bound the player before
        // the first resume.
        videoView.setActivityVisible(true);

        // resumed must become true before the pending orientation is applied, because
        // applyLandscape checks it and would otherwise defer the layout again.
        resumed = true;
        if (orientationPending) {
            applyLandscape();
        }

        if (barrageController != null) {
            // 弹幕恢复
            barrageController.resumeBarrage();
        }

        if(lwfSurface != null){
            lwfSurface.resumeAnimation();
            // The animation surface is resumed with its current object cleared, so an effect cut
            // off by backgrounding does not continue.
            lwfSurface.setLwfObject(null);
        }

        // Nothing here runs without a connection; NetReceiver restarts playback once the network
        // returns. A pull deferred by handleRoomStart takes priority over plain resuming, because
        // it reloads the stream through doPlay.
        if(NetworkUtils.isNetworkAvailable()) {
            //网络在线状态
            if (pendingPull) {
                // 在后台时收到的推流信息，回到前台再处理
                LiveUtils.logInfo(LOG_TAG, "准备让播放器拉流--当前在前台，处理上次未处理的拉流请求");
                handleRoomStart();
            } else {
                requestAudioFocus();

                // If the network dropped while away and the player is not running, a replay is
                // needed because a plain resume only restarts a paused player.
                if(!networkAvailable && !videoView.isPlaying()){
                    LiveUtils.logInfo(LOG_TAG, "无网络情况退出，回到前台网络恢复，若播放器未播放则replay");
                    videoView.replay();
                    showLoading();
                } else {
                    // The resume thread plays only a player that is paused and then calls
                    // enterForeground; a stopped player is left as it is.
                    new PlayerStateThread(videoView, PlayerStateThread.STATE_RESUME).start();
                }
            }
        }
        // Page statistics are opened only after the enter-room reply has supplied a room code; the
        // matching close is in onPause.
        if(roomInfo != null && !TextUtils.isEmpty(roomInfo.roomCode)){
            HashMap map = new HashMap<>();
            map.put("roomcode", roomInfo.roomCode);
            if (orientation == MODE_PORTRAIT){
                StatisticsUtil.onPageStart("", map, this);
            } else {
                StatisticsUtil.onPageStart("", map, this);
            }
        }
        if(autoRotateManager != null){
            autoRotateManager.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // enterBackground is skipped when finishing, so a room that is closing goes straight to
        // release in onDestroy.
        videoView.setActivityVisible(false);
        if(!isFinishing()){
            videoView.enterBackground();
        }

        // Cleared before the pause thread starts, so that thread's later refreshPlayButtons call
        // returns early instead of touching icons while the activity is paused.
        resumed = false;

        if (barrageController != null) {
            // 弹幕暂停
            barrageController.pauseBarrage();
        }

        if(lwfSurface != null){
            lwfSurface.pauseAnimation();
        }

        // Focus is given up on every pause, and onResume requests it again unless a deferred pull
        // is being handled.
        abandonAudioFocus();

        // Pause runs on a worker thread holding only a weak reference to the player, and it pauses
        // only if the player is running.
        new PlayerStateThread(videoView, PlayerStateThread.STATE_PAUSE).start();

        if(roomInfo != null && !TextUtils.isEmpty(roomInfo.roomCode)){
            HashMap map = new HashMap<>();
            map.put("roomcode", roomInfo.roomCode);
            if (orientation == MODE_PORTRAIT){
                StatisticsUtil.onPageEnd("", map, this);
            } else {
                StatisticsUtil.onPageEnd("", map, this);
            }
        }
        if(autoRotateManager != null){
            autoRotateManager.stop();
        }
    }

    /**
     * Binds every view from the layout and routes all clickable controls to onClick. It also
     * creates the barrage controller with barrage shown, the gift banner and the advert loader,
     * whose listener is the advert image. The system UI listener is attached last, after the
     * player view has been found.
     */
    @Override
    protected void initView() {
        super.initView();
        // Immersive mode is enabled here; setSystemUiMode later adjusts the exact flags on the
        // player view per orientation.
        setImmersive(true);

        // 包含在xml中的view
        playerLayout = (RelativeLayout)findViewById(R.id.rl_player);
        videoView = (SnSLiveVideoView) findViewById(R.id.ssv_video);
        controllerLayout = (RelativeLayout) findViewById(R.id.rl_controller);
        giftLayout = (RelativeLayout) findViewById(R.id.rl_giftHf);
        danmuLayout = (FrameLayout) findViewById(R.id.ll_danmu);
        barrageController = new BarrageController(this, danmuLayout);
        // 显示弹幕
        barrageController.showBarrage();
        barrageController.setHardAccelerationListener( this);
        giftBannerContainer = (GiftBannerContainer) findViewById(R.id.giftbanner);
        giftBannerContainer.initBanner();

        landscapeController = (RelativeLayout) findViewById(R.id.rl_landscape_controller);
        backView = (ImageView) findViewById(R.id.iv_back_with_controller_nogone);
        backView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_report_room).setOnClickListener(this);
        findViewById(R.id.iv_refresh).setOnClickListener(this);

        playPauseView = (ImageView) findViewById(R.id.iv_playorpause);
        playPauseView.setOnClickListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener(this);

        // 全屏模式才显示的返回按钮
        backExitFullscreenView = (ImageView) findViewById(R.id.iv_back_exit_fullscreen);
        backExitFullscreenView.setOnClickListener(this);

        findViewById(R.id.iv_report_room_fullscreen).setOnClickListener(this);
        findViewById(R.id.iv_share_fullscreen).setOnClickListener(this);
        // 弹幕设置
        findViewById(R.id.iv_danmu_set).setOnClickListener( this);
        bigGiftToggle = (ImageView) findViewById(R.id.iv_openorclose_big_gift);
        bigGiftToggle.setOnClickListener( this);
        // The toggle starts selected when any gift-hiding option is already on, matching the
        // popup's saved selection.
        bigGiftToggle.setSelected(GiftHideSelection.isAnySelected());
        findViewById(R.id.iv_recharge).setOnClickListener( this);
        findViewById(R.id.iv_gift).setOnClickListener( this);

        anchorAvatarView = (ImageView) findViewById(R.id.iv_anchor_avatar);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        bitRateSelectView = (BitRateSelectView) findViewById(R.id.brs_bit_rate_select);
        audioBrightLayout = (LinearLayout) findViewById(R.id.ll_audio_bright_set);
        audioBrightIcon = (ImageView) findViewById(R.id.iv_audio_or_bright);
        audioBrightProgress = (ProgressBar) findViewById(R.id.pb_audio_or_bright);
        roomTabLayout = (NewEnhanceTabLayout) findViewById(R.id.tl_room);
        // 广告
        advertImageView = (RoomAdvertImageView) findViewById(R.id.ri_l);

        legibilityText = (TextView) findViewById(R.id.tv_select_legibility);
        legibilityText.setOnClickListener(this);

        fullscreenPlayPauseView = (ImageView) findViewById(R.id.iv_playorpause_fullscreen);
        fullscreenPlayPauseView.setOnClickListener(this);
        findViewById(R.id.iv_refresh_fullscreen).setOnClickListener(this);
        danmuToggleView = (ImageView) findViewById(R.id.iv_openorclose_danmu);
        danmuToggleView.setOnClickListener(this);
        competitionText = (TextView) findViewById(R.id.tv_competition);
        competitionFullText = (TextView) findViewById(R.id.tv_competition_fullscreen);
        popularityText = (TextView) findViewById(R.id.tv_room_popularity);
        roomIdText = (TextView) findViewById(R.id.tv_room_id);
        roomIdLandText = (TextView) findViewById(R.id.tv_room_id_l);
        viewPager = (ViewPager) findViewById(R.id.vp_live_main);
        sendMessageText = (TextView) findViewById(R.id.tv_send_message);
        loadingView = (PlayerLoadingBufferSpeedView) findViewById(R.id.plbsv_loading);
        loadingBgView = findViewById(R.id.plbsv_loading_bg);
        statusView = (PlayerStatusView) findViewById(R.id.plv_status);
        switchingBitRateText = (TextView) findViewById(R.id.tv_chage_bit_rate);
        lwfSurface = (LwfGLSurface) findViewById(R.id.lwf_surface);
        topControllerLayout = (LinearLayout) findViewById(R.id.ll_controller_top);
        fullscreenTopLayout = (LinearLayout) findViewById(R.id.ll_fullscreen_player_top);
        bottomControllerLayout = (RelativeLayout) findViewById(R.id.rl_controller_bottom);
        fullscreenBottomLayout = (LinearLayout) findViewById(R.id.rl_fullscreen_player_bottom);

        noDataView = (NoDataView) findViewById(R.id.ndv_nonet);
        allContainer = (LinearLayout) findViewById(R.id.ll_all_container);

        // The loader is handed to the chat fragment in initData and fed the room id and code once
        // the enter-room reply arrives; onDestroy releases it.
        advertLoader = new RoomAdvertLoader(this);
        advertLoader.addListener(advertImageView);

        marqueeView = (MarqueeView) findViewById(R.id.view_marquee);
        marqueeView.setTextColor(R.color.white);
        announceLayout = (RelativeLayout) findViewById(R.id.rl_announce);
        marqueeView.setOnMarqueeListener(this);

        initSystemUiListener();
    }

    /**
     * When the system bars reappear, for example after the user swipes them in, landscape mode
     * re-applies its fullscreen flags. In portrait, visibility changes are ignored.
     */
    private void initSystemUiListener() {

        if(videoView != null){
            videoView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if(orientation == MODE_LANDSCAPE){
                        setSystemUiMode(orientation);
                    }
                }
            });
        }

    }

    /**
     * With no connection the whole layout is replaced by the network-error view and no request is
     * sent; the view's refresh button calls this method again. Otherwise the enter-room request is
     * sent and its reply arrives in resolveResultData.
     */
    private void initRoom(){
        if(!NetworkUtils.isNetworkAvailable()){
            allContainer.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setNoDataType(NoDataView.NoDataType.TYPE_NET_ERROR);
            LiveUtils.logInfo(LOG_TAG, "");
            return;
        }
        allContainer.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);

        //请求房间信息
        LiveUtils.logInfo(LOG_TAG, "");
        LiveUtils.logInfo(LOG_TAG, "");
        executeRequest(new EnterRoomParam(roomId));
    }

    /**
     * Reads the room id and starts the enter-room request before building the player helper, the
     * fragments and the player. The reply is asynchronous, so this setup finishes before it is
     * handled. RxBus registration here is matched by unregistering in onDestroy.
     */
    @Override
    protected void initData() {
        super.initData();
        // Every saved live preference is cleared on each room open, including role types that the
        // A2901 and A2902 messages store.
        LivePreferences.clearAll(LiveMainActivity.this);
        RxBus.get().register(this);
        backView.setVisibility(View.VISIBLE);

        LiveUtils.logInfo(LOG_TAG, "创建横屏点击、滑动手势监听");
        gestureDetector = new GestureDetector(this.getContext(), new PlayerGestureListener());

        roomId = getIntent().getStringExtra("roomId");

        initRoom();

        noDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求数据
                initRoom();
            }
        });

        // The helper owns the decision whether to play; doPlay calls it, and it answers through
        // onGotoPlayLive, which leads to startPlayback.
        playerLogicHelper = new PlayerLogicHelper(statusView);
        playerLogicHelper.prepare(this, roomId, new PlayerLogicHelper.OnPlayCallback() {

            @Override
            public void onGotoPlayLive(boolean needSelectBitrate) {
                // When the helper asks for it, the fixed bitrate label is selected before
                // startPlayback configures the stream.
                if (needSelectBitrate){
                    videoView.selectBitRate("流畅");
                    LiveUtils.logInfo(LOG_TAG, "");
                }
                startPlayback();
            }

            @Override
            public void onPaidLive(boolean isPaid) {
                videoView.setIsChge(isPaid);
            }
        });

        // The status view's back button uses the same path as the system back, so in landscape it
        // rotates to portrait instead of leaving. When the view appears, the gift-hiding popup is
        // dismissed so it does not float over it.
        statusView.setOnPlayLoadingListener(new PlayerStatusView.OnPlayLoadingBackListener() {
            @Override
            public void onBackClick() {
                onBackPressedSupport();
            }

            @Override
            public void onViewVisibility(int visibility) {
                if(visibility == View.VISIBLE && giftHidePopup != null){
                    giftHidePopup.dismiss();
                }
            }
        });

        chatFragment = ChatRoomFragment.newInstance(roomId);
        chatFragment.setAdvertManager(advertLoader);
        // The chat fragment's effect switch reaches here: turning it on clears any running
        // full-screen effect, and turning it off empties the gift banner.
        chatFragment.setEffectListener(new ChatRoomFragment.EffectListener() {
            @Override
            public void onGiftEffectOn() {
                clearGiftEffect();
            }

            @Override
            public void onGiftEffectOff() {
                if (giftBannerContainer != null){
                    giftBannerContainer.reset();
                }
            }
        });
        // The live room fragment takes a numeric id; a room id that does not parse becomes 0.
        liveRoomFragment = LiveRoomFragment.newInstance(TextFormatter.parseLongOrDefault(roomId,0L));
        rankFragment = RankMainFragment.newInstance(roomId);
        fragments = new ArrayList<>();
        fragments.add(chatFragment);
        fragments.add(rankFragment);
        fragments.add(liveRoomFragment);
        List<String> titles = new ArrayList<>();
        titles.add("");
        titles.add("");
        titles.add("");
        // The same fragment list and title list are passed into the adapter as they are, and the
        // adapter reads from them by position.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, all three fragments stay alive when pages
        // change, so the chat list keeps receiving messages while another tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The banner follows the selected page in both orientations here; applyLandscape
                // then forces it visible in landscape.
                if (giftBannerContainer != null){
                    chatPageSelected = position == 0;
                    giftBannerContainer.setVisibility(chatPageSelected ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        roomTabLayout.setupWithViewPager(viewPager);
        roomTabLayout.addTabs(titles);
        roomTabLayout.selectItem(0);
        // Lifting a finger hides the volume or brightness overlay and resets its start values, so
        // the next swipe measures from the current level. Every event is then passed to the
        // gesture detector.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // 手指抬起时隐藏音量/亮度调节视图
                        hideAudioBright();
                        break;
                }

                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        // The bitrate preference saved by onLegibilityGained is applied before init, so the player
        // opens with the user's last choice.
        String bitrate = BitrateChooseUtil.chooseBitrate(this);

        videoView.chooseBitrate(bitrate);
        videoView.init();
        // These callbacks connect player events to the loading indicator, the status view, the
        // bitrate label and the play buttons.
        videoView.setListener(new SnSLiveListener() {

            @Override
            public void onStarted() {
                LiveUtils.logInfo(LOG_TAG, "播放器--开始播放onStarted");
                // A successful start clears any deferred pull, hides the switching-bitrate text,
                // the status view and both loading layers.
                pendingPull = false;
                if(switchingBitRateText.getVisibility() != View.GONE) {
                    switchingBitRateText.setVisibility(View.GONE);
                }
                refreshPlayButtons();
                statusView.clearView();
                statusView.setVisibility(View.GONE);
                hideLoading();
                loadingBgView.setVisibility(View.GONE);
                trackPage("", "");
            }

            @Override
            public void onPaused() {
                LiveUtils.logInfo(LOG_TAG, "");
                trackPage("", "");
            }

            @Override
            public void onUnPlay() {
                LiveUtils.logInfo(LOG_TAG, "");
                statusView.showPlayerLoadingView(PlayerStatusView.s_NO_OPEN_PLAY);
                hideLoading();
            }

            @Override
            public void onCompleted() {
                LiveUtils.logInfo(LOG_TAG, "");

                if(!NetworkUtils.isNetworkAvailable()){
                    statusView.showPlayerLoadingView(PlayerStatusView.s_LOADI_FAILUR);
                }
            }

            @Override
            public void onLegibilityGained(String legibility, Map<String, String> legibilities) {

                // The map goes from the player's bitrate key to display text, e.g. key to label;
                // the key is stored as currentBitrate for the selector, and the choice is saved
                // for the next room.
                legibilityMap = legibilities;
                currentBitrate = legibility;

                String line = legibilityMap.get(legibility);
                legibilityText.setText(line);

                BitrateChooseUtil.saveUserChoose(LiveMainActivity.this, legibility);

                LiveUtils.logInfo(LOG_TAG, "" + line);
            }

            @Override
            public void onErrorWithErrorType(int errorType) {
                LiveUtils.logError(LOG_TAG, "" + errorType);

                // Error type 0 shows status view 1 and type 2 shows status view 2. Any other type
                // leaves the status view as it is but still hides the loading layers below.
                if(errorType == 0){

                    statusView.showPlayerLoadingView(1);

                }else if( 2 == errorType){
                    statusView.showPlayerLoadingView(2);
                }

                if(switchingBitRateText.getVisibility() != View.GONE) {
                    switchingBitRateText.setVisibility(View.GONE);
                }
                hideLoading();
                loadingBgView.setVisibility(View.GONE);
            }

            @Override
            public void onBufferingUpdateWithPercent(int percent) {
                LiveUtils.logInfo(LOG_TAG, "播放器--onBufferingUpdateWithPercent");
            }

            @Override
            public void onBuffering() {
                // showLoading delays the spinner by 300 ms, so buffering that ends within that
                // time never shows it.
                showLoading();
                LiveUtils.logInfo(LOG_TAG, "播放器--缓冲开始onBuffering");
            }

            @Override
            public void onBufferEnd() {
                hideLoading();
                LiveUtils.logInfo(LOG_TAG, "");
            }
        });
        // The handler is created here, before toggleControllers, which posts to it; the call shows
        // the controllers and schedules them to hide after five seconds.
        handler = new Handler();
        toggleControllers(false);
        // Gift kind 2 messages from addChatMessage are played on this controller over the
        // animation surface.
        giftEffectController = new GiftEffectController(lwfSurface, this);
        // 评论按钮区域
        commentBinder = new CommentEntryBinder.Builder().setSendCallback(new CommentEntryBinder.SendCallback() {
            @Override
            public void onSend(String content) {
                // Sending only posts the request. When the SendMesResult reports success,
                // resolveResultData looks up the sender's role and echoes the draft into the chat
                // list locally.
                SendMesParam param = new SendMesParam(roomId, content);
                executeRequest(param);
            }
        }).setFinishListener(new CommentEntryBinder.FinishListener() {
            @Override
            public void onFinished() {
                // When the comment entry finishes its mute countdown, the personal mute is cleared
                // so the panel returns to normal without waiting for an unmute message.
                chatState.setDenied(0);
                updateChatPanelState();
            }
        }).build();
        commentBinder.setState(CommentEntryBinder.STATE_NORMAL);
        commentBinder.bindView(sendMessageText);
        // The dialog is created here without showing it, so its presenter exists when the
        // enter-room reply calls setRoomInfo on it.
        getGiftListDialog(false);
        applyOrientation();
    }

    /**
     * Picks the starting mode from the current configuration and lays the screen out for it. It
     * then creates the rotation manager and registers the orientation receiver once, inside a try
     * so a failure there does not stop the room from opening.
     */
    private void applyOrientation() {

        Configuration cfg = getResources().getConfiguration();

        // Any orientation other than portrait, including square or undefined, is treated as
        // landscape; applyLandscape may defer the layout if the activity is not resumed yet.
        if (cfg != null && cfg.orientation != Configuration.ORIENTATION_PORTRAIT) {

            orientation = MODE_LANDSCAPE;
            applyLandscape();

        } else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {

            orientation = MODE_PORTRAIT;
            setPortraitPlayerHeight();

        }

        // Exceptions from creating the rotation manager or registering the receiver are only
        // printed, so the room opens without automatic rotation if this fails.
        try{
            autoRotateManager = new AutoRotateManager(this);
            autoRotateManager.start();

            if(localBroadcastManager == null){
                localBroadcastManager = LocalBroadcastManager.getInstance(getContext().getApplicationContext());

                // 注册接收器，接收自动横竖屏切换的广播
                IntentFilter intentFilter = new IntentFilter(AutoRotateManager.ACTION_ORIENT_CHANGE);
                localBroadcastManager.registerReceiver(orientReceiver, intentFilter);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // channelId is set only from roomInfo, so once it is non-empty roomInfo is present. A
        // closedown value of "0" is treated as allowed; any other value shows the no-play view and
        // the stream is not pulled.
        LiveUtils.logInfo(LOG_TAG, "");

        if (TextUtils.isEmpty(channelId)){
            LiveUtils.logError(LOG_TAG, "播放器--准备起播--禁播判断--channelId为空");
            statusView.showPlayerLoadingView(PlayerStatusView.s_LOADI_FAILUR);
        } else {
            if ("0".equals(roomInfo.closedown)){
                // 房间未禁播、拉流并播放流
                LiveUtils.logInfo(LOG_TAG, "");
                String currentPkg = playerLogicHelper.getPkg();

                if (statusView != null){
                    statusView.clearView();
                    statusView.setVisibility(View.GONE);
                }

                requestAudioFocus();
                prepareAndPlay(channelId, currentPkg);
            } else {
                // 房间禁播
                LiveUtils.logError(LOG_TAG, "");

                statusView.showPlayerLoadingView(PlayerStatusView.s_NO_OPEN_PLAY);
            }
        }
    }

    /**
     * 准备并且播放流
     * */
    private void prepareAndPlay(String channelId, String currentPkg) {
        // Shows both loading layers, which stay up until onStarted or an error hides them. The
        // config carries environment, app id, the channel as room id and the helper's package
        // value. Each path ends in exactly one prepayPlay call.
        LiveUtils.logInfo(LOG_TAG, "");
        showLoading();
        loadingBgView.setVisibility(View.VISIBLE);
        final String env = EnvConfig.getInstance().getEnvType();//环境
        final SnSLiveConfig config = new SnSLiveConfig();
        config.setEnvType(env);
        config.setAppId(UrlConfig.APP_ID);
        config.setSign("1");
        config.setRoomId(channelId);
        config.setPkg(currentPkg);

        if(PPUserAccessManager.isLogin()){
            String loginName = PPUserAccessManager.getUser().getName();
            String token = PPUserAccessManager.getAccess().getToken();
            // If the logged-in user lacks a name or token, the remote profile is synced first.
            // Credentials are attached only if both are present after the sync, and playback
            // starts whether or not the sync succeeds.
            if(TextUtils.isEmpty(loginName) || TextUtils.isEmpty(token)){
                PPUserAccessManager.syncRemoteUserAvatar(new SyncRemoteCallback() {
                    public void syncSuccess() {
                        String name = PPUserAccessManager.getUser().getName();
                        String userToken = PPUserAccessManager.getAccess().getToken();
                        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(userToken)){
                            config.setUserName(name);
                            config.setToken(userToken);
                        }
                        videoView.prepayPlay(config);
                    }

                    public void syncFail(Throwable t) {
                        videoView.prepayPlay(config);
                    }
                });
            }else{
                config.setUserName(loginName);
                config.setToken(token);
                videoView.prepayPlay(config);
            }
        }else{
            // Guests play without user name or token in the config.
            videoView.prepayPlay(config);
        }
    }

    /**
     * Handles every request reply by its result type: enter room, exit room, send comment, gift
     * event and IM token. Exit replies are ignored.
     */
    @Override
    public void resolveResultData(IResult resultBean) {
        if(resultBean instanceof EnterRoomResult){
            LiveUtils.logInfo(LOG_TAG, "");

            EnterRoomResult result = (EnterRoomResult)resultBean;
            String retCode = result.retCode;
            // On success the reply is spread across the player helper, the header, the message
            // channel, mute state, playback, chat messages, the gift dialog and the adverts, in
            // that order.
            if(result.isSuccess()){
                LiveUtils.logInfo(LOG_TAG, "");
                noDataView.setVisibility(View.GONE);
                EnterRoomResult.EnterRoomBean enterRoomBean = result.data;
                if(enterRoomBean != null){
                    LiveUtils.logInfo(LOG_TAG, "");
                    playerLogicHelper.setEnterRoomData(enterRoomBean);
                    roomInfo = enterRoomBean.roomInfo;
                    actorInfo = enterRoomBean.actorInfo;
                    if (roomInfo != null) {
                        LiveUtils.logInfo(LOG_TAG, "");
                        // channelId must be set before the channel starts or playback begins,
                        // because initMsgService and startPlayback both read it.
                        channelId = roomInfo.channelId;
                        showRoomInfo(roomInfo);

                        // A logged-in user first requests an IM token, and its reply calls
                        // initMsgService; a guest opens the channel at once without a token.
                        if(LoginHelper.isLoggedIn()){
                            LiveUtils.logInfo(LOG_TAG, "");
                            receiveReconnectMsgEvent(null);
                        }else{
                            LiveUtils.logInfo(LOG_TAG, "");
                            initMsgService(null);
                        }
                        // 处理禁言状态
                        handleRoomUserRelation(enterRoomBean);

                        // Handled after mute state, so the comment panel is correct even if
                        // playback fails or the room is closed.
                        doPlay();
                        // The welcome text is shown as a system message with the anchor's
                        // nickname, or an empty name when there is none.
                        addSystemMessage(actorInfo != null && !TextUtils.isEmpty(actorInfo.nickname) ? actorInfo.nickname : "",roomInfo.welcomes);
                        addRoomNotices(enterRoomBean.roomNoticeSettings);
                    } else {
                        LiveUtils.logError(LOG_TAG, "");
                        statusView.showPlayerLoadingView(PlayerStatusView.s_LOADI_FAILUR);
                    }
                    // Anchor info, the chat fragment and the gift presenter are updated even when
                    // roomInfo is missing; only adverts need roomInfo.
                    showAnchorInfo(actorInfo);
                    updateChatRoomInfo(actorInfo, roomInfo);
                    getGiftListDialog(false).getPresenter().setRoomInfo(actorInfo, roomInfo);
                    if (roomInfo != null) {
                        advertLoader.loadAdverts(roomInfo.id, roomInfo.roomCode);
                    }
                }else{
                    LiveUtils.logError(LOG_TAG, "");
                    statusView.showPlayerLoadingView(PlayerStatusView.s_LOADI_FAILUR);
                }
            }else if("".equals(retCode)){
                // This branch handles a kicked user; the reply message is read as a number of
                // seconds, e.g. "3600" gives now plus 3,600,000 ms, formatted as the earliest time
                // the room can be entered again.
                LiveUtils.logError(LOG_TAG, "");
                // 被踢出房间，提示何时才能再进入
                String msg = result.retMsg;
                Date date = new Date();
                long delay = NumberParser.parseLongOrZero(msg) * 1000L;
                OperationDialog.show("您已经被踢出房间", LiveTimeFormatter.formatTime(date.getTime() + delay, "yyyy-MM-dd HH:mm:ss") + "前无法进入房间。", this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 直接离开房间
                        exitRoom();
                    }
                }, null);
            }else {
                // Any other failure shows the server message and leaves the room one second later
                // through the shared handler.
                LiveUtils.logError(LOG_TAG, "" + result.retMsg);
                ToastUtils.showToast(result.retMsg);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitRoom();
                    }
                }, 1000);
            }
        } else if(resultBean instanceof ExitRoomResult){
            // 退出房间的结果不做处理
        }else if(resultBean instanceof SendMesResult ){
            // After a successful send, the sender's role is looked up and the saved draft is
            // echoed locally. A lookup failure falls back to "USER"; on success the returned role
            // is used as it is.
            SendMesResult result = (SendMesResult)resultBean;
            if(result.isSuccess()){
                RoomRoleHelper.requestRoleType(this, roomId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleRoleType((RoomRoleTypeResult.RoleTypeBean) result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        sendCurrentDraft("USER");
                    }

                    public void handleRoleType(RoomRoleTypeResult.RoleTypeBean result) {
                        sendCurrentDraft(result.roleType);
                    }
                });
            } else {
                ToastUtils.showToast(result.retMsg);
            }
        } else if(resultBean instanceof GiftEventResult){
            GiftEventResult result = (GiftEventResult) resultBean;
            // Only the show-dialog action is handled; it creates the gift dialog if needed and
            // opens it.
            if (result.action == GiftEventResult.SHOW_DIALOG){
                // 弹出礼物框
                getGiftListDialog(true);
            }
        }
        else if (resultBean instanceof IMTokenResult){
            LiveUtils.logInfo(LOG_TAG, "消息通道token接口--返回成功");
            IMTokenResult result = (IMTokenResult)resultBean;
            // A missing token still opens the channel, without writing a token key into the
            // config.
            if(result.isSuccess() && result.data != null){
                String token = result.data.getToken();
                LiveUtils.logInfo(LOG_TAG, "消息通道token接口--token：");
                initMsgService(token);
            }else{
                LiveUtils.logInfo(LOG_TAG, "消息通道token接口--token为空");
                initMsgService(null);
            }

        }

    }

    @Override
    public void onRequestError(VolleyError volleyError) {
        super.onRequestError(volleyError);
        // Only a failure of the IM token request is handled here, by opening the channel without a
        // token; every other request error is left to the base class.
        if(TextUtils.equals((String)volleyError.getTag(), IM_TOKEN_KEY)){
            LiveUtils.logInfo(LOG_TAG, "");
            initMsgService(null);
        }
    }

    /**
     * Builds a C10 message from the last sent draft and the current user and adds it straight to
     * the chat list. handleMessage drops C10 messages carrying the user's own id, so this local
     * echo is the only copy shown. It returns early when the activity is finishing or no draft was
     * saved.
     */
    private void sendCurrentDraft(String senderRole) {
        if(isFinishing()) {
            return;
        }

        CommentDraftStore draftStore = CommentDraftStore.getInstance();
        String lastSent = draftStore.getLastSent(LiveMainActivity.this);
        if(TextUtils.isEmpty(lastSent)) {
            return;
        }

        ChatMessageBean bean = new ChatMessageBean();
        bean.setType("C10");
        String userId = PPUserAccessManager.getUser().getName();
        String userName = PPUserAccessManager.getUser().getNickname();

        Map<String,String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("userName",userName);
        map.put("senderRole", senderRole);
        bean.setContent(lastSent);
        bean.setExt(map);
        addChatMessage(bean);
    }

    /**
     * Creates the dialog and its presenter once per activity and returns the same instance
     * afterwards; passing true also shows it.
     */
    public GiftListDialog getGiftListDialog(boolean show) {
        if (giftListDialog == null) {
            giftListDialog = GiftListDialog.newInstance();
            giftListDialog.getPresenter().init(this, roomId);
            giftListDialog.getPresenter().setSendGiftCallback(new SendGiftCallback() {
                @Override
                public void onSendGiftError(Throwable error) {

                }

                @Override
                public void onSendGiftSuccess(EnterRoomResult.RoomInfo roomInfo, EnterRoomResult.ActorInfo actorInfo, final SendGiftResult.SendGiftBean sendGiftBean) {
                    //赠送礼物成功
                    if (sendGiftBean != null) {
                        // A successful gift is echoed locally only after the sender's role is
                        // known; a missing or empty role, or a failed lookup, falls back to
                        // "USER".
                        RoomRoleHelper.requestRoleType(getContext(), roomId, new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                handleRoleType((RoomRoleTypeResult.RoleTypeBean) result);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                sendGiftMessage(sendGiftBean, "USER");
                            }

                            public void handleRoleType(RoomRoleTypeResult.RoleTypeBean result) {
                                String roleType = result != null && !TextUtils.isEmpty(result.roleType)
                                        ? result.roleType : "USER";
                                sendGiftMessage(sendGiftBean, roleType);
                            }
                        });
                    }
                }

                @Override
                public void onSendGiftFailure(String msg) {
                    // Only this specific failure code opens the frozen-account dialog; every other
                    // failure message is ignored here.
                    if ("pplbs.E140104".equals(msg)){//弹出冻结提醒弹框
                        showFrozenDialog();
                    }
                }
            });
        }
        if (show){
            giftListDialog.showGiftDialog(getSupportFragmentManager());
        }
        return giftListDialog;
    }

    /**
     * Builds a B10 message with the sender and gift fields and passes it to addChatMessage, whose
     * giftId lookup picks banner or full-screen effect. The finishing check guards against a role
     * reply arriving after the room closed.
     */
    private void sendGiftMessage(SendGiftResult.SendGiftBean sendGiftBean, String senderRole) {
        if(isFinishing()) {
            return;
        }

        PPUser user = PPUserAccessManager.getUser();
        String userName = user.getNickname();
        String avatarPic = user.getAvatar();
        String userId = user.getName();
        ChatMessageBean bean = new ChatMessageBean();
        bean.setRoomId(roomId);
        bean.setType("B10");
        bean.setSenderRole(senderRole);
        HashMap<String,String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("userName",userName);
        map.put("avatarPic", avatarPic);
        map.put("giftId", "" + sendGiftBean.giftId);//礼物Id
        map.put("giftNum", "" + sendGiftBean.giftNum);//礼物数量
        map.put("comboNum", "" + sendGiftBean.comboNum);
        map.put("comboId", "" + sendGiftBean.comboId);
        bean.setExt(map);
        addChatMessage(bean);
    }

    private void updateChatRoomInfo(EnterRoomResult.ActorInfo actorInfo, EnterRoomResult.RoomInfo roomInfo) {
        if (chatFragment != null){
            chatFragment.setRoomInfo(actorInfo, roomInfo);
        }
    }

    /**
     * 显示主播信息
     *
     * @param anchor
     */
    private void showAnchorInfo(EnterRoomResult.ActorInfo anchor) {
        // Empty nickname or avatar fields leave the view's current content; a present avatar is
        // loaded as a circle-cropped bitmap with a default placeholder.
        if (anchor != null) {
            if(!TextUtils.isEmpty(anchor.nickname)){
                anchorNameView.setText(anchor.nickname);
            }
            if(!TextUtils.isEmpty(anchor.avatarPic)){
                Glide.with(LiveMainActivity.this)
                        .load(anchor.avatarPic)
                        .asBitmap()
                        .placeholder(R.drawable.people_live_icon_default_portrait)
                        .centerCrop()
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(LiveMainActivity.this)})
                        .into(anchorAvatarView);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);

        // The configuration value is copied straight into orientation, which works because the
        // mode constants equal the configuration's portrait and landscape values; applyLandscape
        // defers if the activity is in the background.
        orientation = newConfiguration.orientation;
        applyLandscape();
        if (giftHidePopup != null){
            giftHidePopup.dismiss();
        }
    }

    /**
     * Landscape adds fullscreen and layout-in-screen window flags and hides the navigation and
     * status bars, using immersive sticky where the API level allows. Portrait clears those window
     * flags and resets the player view's UI flags to 0.
     */
    private void setSystemUiMode(int mode) {

        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        if(mode == MODE_LANDSCAPE){

            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // OR-ing adds the fullscreen bit while keeping every other window flag set.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN | localLayoutParams.flags);

            getWindow().setAttributes(localLayoutParams);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            // Below these API levels only the hide-navigation flag chosen above is used; the
            // layout and immersive flags need newer platform versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

        } else {

            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // AND-ing with the complement clears only the fullscreen bit and keeps the rest.
            localLayoutParams.flags = (~WindowManager.LayoutParams.FLAG_FULLSCREEN & localLayoutParams.flags);

            getWindow().setAttributes(localLayoutParams);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            uiOption = 0;
        }

        if(videoView != null){
            videoView.setSystemUiVisibility(uiOption);
        }
    }

    private void applyLandscape() {
        // Layout needs the activity in the foreground; when it is not, the request is recorded and
        // onResume applies it with the orientation value current at that time.
        if(!resumed){
            orientationPending = true;
            return;
        }
        orientationPending = false;

        // The chat fragment is told first, before views change, with the raw orientation value.
        if(chatFragment != null){
            chatFragment.onOrientationChanged(orientation);
        }

        Window window = getWindow();
        // Any non-portrait value is normalised to MODE_LANDSCAPE here. Announcements are reset on
        // both paths so a marquee started in landscape never carries over.
        if (orientation != MODE_PORTRAIT) {

            orientation = MODE_LANDSCAPE;
            resetAnnounce();

            if(giftBannerContainer != null){
                giftBannerContainer.setVisibility(View.VISIBLE);
            }

            // In landscape the player fills the screen; portrait restores the 16:9 height through
            // setPortraitPlayerHeight.
            ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerLayout.setLayoutParams(layoutParams);

            danmuLayout.setVisibility(View.VISIBLE);
            // Shows the landscape controllers with their five-second auto-hide.
            toggleControllers(false);

            bigGiftToggle.setSelected(GiftHideSelection.isAnySelected());

            backView.setVisibility(View.GONE);
            backExitFullscreenView.setVisibility(View.VISIBLE);

            if (roomInfo != null && !TextUtils.isEmpty(roomInfo.roomCode)) {
                HashMap map = new HashMap<>();
                map.put("roomcode", roomInfo.roomCode);
                // Closing and reopening the page statistics with the room code records the switch
                // to landscape as a new page view.
                StatisticsUtil.onPageEnd("", map, this);
                StatisticsUtil.onPageStart("", map, this);
            }

            LiveUtils.logInfo(LOG_TAG, "");

        } else {
            orientation = MODE_PORTRAIT;
            resetAnnounce();

            if(giftBannerContainer != null){
                giftBannerContainer.setVisibility(chatPageSelected ? View.VISIBLE : View.GONE);
            }

            if (bitRateSelectView.getVisibility() != View.GONE) {
                bitRateSelectView.setVisibility(View.GONE);
            }

            setPortraitPlayerHeight();

            // The barrage is visible only in landscape; addChatMessage also adds barrage messages
            // only in landscape.
            danmuLayout.setVisibility(View.GONE);
            landscapeController.setVisibility(View.GONE);

            backView.setVisibility(View.VISIBLE);
            backExitFullscreenView.setVisibility(View.GONE);

            // An open barrage settings panel is closed so it does not stay over the portrait
            // layout.
            if(barrageController.isSettingShowing()){
                barrageController.setSettingVisible(false);
            }

            if (roomInfo != null && !TextUtils.isEmpty(roomInfo.roomCode)) {
                HashMap map = new HashMap<>();
                map.put("roomcode", roomInfo.roomCode);
                StatisticsUtil.onPageStart("", map, this);
                StatisticsUtil.onPageEnd("", map, this);
            }

            LiveUtils.logInfo(LOG_TAG, "");
        }
        setSystemUiMode(orientation);
        // Subscribers on the bus receive the new mode wrapped in an IntValue after the layout has
        // changed.
        IntValue intValue = new IntValue();
        intValue.intValue = orientation;
        RxBus.get().post(intValue);
        refreshPlayButtons();
    }

    private void setPortraitPlayerHeight() {

        // The height is width divided by 1.778 for a 16:9 box, e.g. 1080 px wide gives (int) 607.4
        // = 607 px; the width used is the one captured in onCreate.
        ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
        //竖屏播放器大小设置为16:9的比例
        layoutParams.height = (int) (screenWidth / 1.778f);
        playerLayout.setLayoutParams(layoutParams);

    }

    /**
     * 根据请求进入房间数据，初始化禁言状态
     *
     */
    private void handleRoomUserRelation(EnterRoomResult.EnterRoomBean enterRoomBean) {
        // Without a relation record, mute state is left unchanged. The room-wide mute value comes
        // from the room's ext; if reading it throws, for example when roomInfo is missing, it
        // stays 0.
        RoomUserRelationBean userRelation = enterRoomBean.roomUserRelation;
        if (userRelation != null){
            int beQuiet = 0;
            try{
                EnterRoomResult.RoomExt ext = enterRoomBean.roomInfo.ext;
                if (ext != null){
                    beQuiet = ext.beQuiet;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            if (beQuiet == 1){
                ToastUtils.showToast("聊天室已开启全员禁言");
            }
            // All three values are stored before updateChatPanelState reads them, so the panel is
            // computed from one consistent snapshot.
            chatState.setBeQuiet(beQuiet);
            chatState.setDenied(userRelation.deniedFlag);
            chatState.setDeniedEndTime(userRelation.deniedEndTime);
            updateChatPanelState();
        }
    }

    /**
     * Chooses one entry state by precedence: offline when the channel is down, then hidden for
     * room-wide mute, then banned for a personal value of -1, then muted for 1 while time remains,
     * else normal. Each state is applied to both the comment entry and the chat fragment's panel.
     */
    private void updateChatPanelState() {
        // Channel status callbacks can arrive after the room starts closing, so nothing is changed
        // while finishing.
        if (isFinishing() || chatState == null) return;
        if (!chatState.isMsgConnect()) {
            commentBinder.setState(CommentEntryBinder.STATE_OFFLINE);
            commentBinder.bindView(sendMessageText);
            if (chatFragment != null){
                chatFragment.setChatPanelMode(CommentEntryBinder.STATE_OFFLINE);
            }
        } else {
            if (chatState.getBeQuiet() == 1){
                commentBinder.setState(CommentEntryBinder.STATE_HIDDEN);
                commentBinder.bindView(sendMessageText);
                if (chatFragment != null){
                    chatFragment.setChatPanelMode(CommentEntryBinder.STATE_HIDDEN);
                }
                return;
            }
            int denied = chatState.getDenied();
            long deniedEndTime = chatState.getDeniedEndTime();
            if (denied == -1){
                // 永久禁言
                commentBinder.setState(CommentEntryBinder.STATE_BANNED);
                commentBinder.bindView(sendMessageText);
                if (chatFragment != null){
                    chatFragment.setChatPanelMode(CommentEntryBinder.STATE_BANNED);
                }
            } else if (denied == 1) {
                // 限时禁言
                int dur = (int) ((deniedEndTime - System.currentTimeMillis()) / 1000);
                // Seconds left come from integer division, e.g. an end time 90,500 ms ahead gives
                // 90 and a 90-second countdown, while 999 ms left gives 0 and counts as expired.
                LogUtils.debug("handleRoomUserRelation", "禁言剩余时间=" + dur);
                if (dur > 0){
                    commentBinder.setState(CommentEntryBinder.STATE_MUTED);
                    commentBinder.bindView(sendMessageText);
                    commentBinder.startCountdown(dur);
                    if (chatFragment != null){
                        chatFragment.setChatPanelMode(CommentEntryBinder.STATE_MUTED);
                        chatFragment.setChatPanelHidden(dur);
                    }
                } else {
                    // 禁言已到期
                    chatState.setDenied(0);
                    // Once the mute has expired, the value is reset to 0 and this method runs
                    // again; with the value at 0 it takes the normal branch and does not recurse
                    // further.
                    updateChatPanelState();
                }
            } else {
                commentBinder.setState(CommentEntryBinder.STATE_NORMAL);
                commentBinder.bindView(sendMessageText);
                if (chatFragment != null){
                    chatFragment.setChatPanelMode(CommentEntryBinder.STATE_NORMAL);
                }
            }
        }
    }

    /**
     * Forwards the request to the chat fragment, which holds the room-operation logic; nothing
     * happens before the fragment exists.
     */
    public void requestRoomAuth(String userId) {
        if (chatFragment != null){
            chatFragment.requestRoomOperateAuth(userId);
        }
    }

    /**
     * Release runs on a worker thread holding a weak reference, so it does not block the caller.
     */
    public void releasePlayer() {
        new PlayerStateThread(videoView, PlayerStateThread.STATE_RELEASE).start();
    }

    /**
     * 显示房间信息
     *
     * @param roomInfo
     */
    private void showRoomInfo(EnterRoomResult.RoomInfo roomInfo) {
        // A closed room shows the no-play view, but the room id, popularity and name are still
        // filled in.
        if(!"0".equals(roomInfo.closedown)){
            //直播间被禁播，显示禁播的页面
            statusView.showPlayerLoadingView(PlayerStatusView.s_NO_OPEN_PLAY);
            LiveUtils.logError(LOG_TAG, "");
        }

        String roomCode = String.format("", roomInfo.roomCode);
        roomIdText.setText(roomCode);
        roomIdLandText.setText(roomCode);
        // setPopularity updates the status view only when roomInfo already has a code; this method
        // is called after roomInfo is assigned, so on entry the status view gets the count too.
        setPopularity(roomInfo.onlineNum);
        setRoomName(roomInfo.name);
        LiveUtils.logInfo(LOG_TAG, "" + roomCode + "" + roomInfo.onlineNum + "" + roomInfo.name);
    }

    /**
     * The name is stored even when empty, because the share title reads it; only the header texts
     * skip an empty value.
     */
    private void setRoomName(String roomName){
        this.roomName = roomName;
        if(!TextUtils.isEmpty(roomName)){
            competitionText.setText(roomName);
            competitionFullText.setText(roomName);
        }
    }


    /**
     * 设置在线人数
     *
     * @param onlineNum
     */
    private void setPopularity(String onlineNum) {
        // The same formatted count is shown in the header and passed with the room code to the
        // status view, and A290 messages update both through this method.
        String onlineCountValue = TextFormatter.formatCount(this, onlineNum);
        popularityText.setText("" + onlineCountValue);

        if(roomInfo != null && !TextUtils.isEmpty(roomInfo.roomCode)){
            statusView.setRoomData(roomInfo.roomCode, TextFormatter.formatCount(this, onlineNum));
        }

    }

    /**
     * Closes the barrage settings panel first. In portrait the back action leaves the room; in
     * landscape it requests portrait and calls skipNextRotation on the rotation manager.
     */
    public void onBackPressedSupport() {

        if(barrageController.isSettingShowing()){
            barrageController.setSettingVisible(false);

        }

        // 竖屏则退出房间
        if (orientation != MODE_LANDSCAPE) {
            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
            exitRoom();
            return;
        } else {
            // 横屏则切回竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Called right after forcing portrait, the same way as for the fullscreen buttons in
            // onClick.
            if (autoRotateManager != null){
                autoRotateManager.skipNextRotation();
            }

            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
        }
    }

    /**
     * Sends the exit request without waiting for its reply, posts the room id on the bus for
     * subscribers, then finishes the activity.
     */
    public void exitRoom(){
        executeRequest(new ExitRoomParam(roomId));
        TextValue value = new TextValue();
        value.text = roomId;
        RxBus.get().post(value);
        finish();
    }

    /**
     * Every requested orientation change also refreshes the play and pause icons.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        super.setRequestedOrientation(requestedOrientation);

        refreshPlayButtons();

    }

    private void refreshPlayButtons() {

        // Icons are left alone while paused; onResume and the next player event refresh them.
        if(!resumed){
            return;
        }

        // Posting through the handler, which initData creates on the main thread, lets
        // PlayerStateThread call this from its worker thread.
        handler.post(new Runnable() {

            @Override
            public void run() {

                // A paused player shows the play icon; any other state, including stopped or
                // preparing, shows the pause icon.
                if (videoView != null && videoView.isPausing()) {
                    playPauseView.setImageResource(R.drawable.people_live_icon_player_play_normal_new);
                    fullscreenPlayPauseView.setImageResource(R.drawable.people_live_icon_player_play_normal_land);
                } else {
                    playPauseView.setImageResource(R.drawable.people_live_icon_player_pause_normal_new);
                    fullscreenPlayPauseView.setImageResource(R.drawable.people_live_icon_player_pause_normal_land);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each control is matched by view id; the portrait and fullscreen copies of a control
        // share one branch and differ only in the statistics event.
        if (id == R.id.iv_back || id == R.id.iv_back_with_controller_nogone) {
            // 竖屏模式的返回键，退出当前房间
            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
            exitRoom();
        } else if (id == R.id.iv_report_room || id == R.id.iv_report_room_fullscreen) {
            // 跳转到举报页面
            if(actorInfo != null && !TextUtils.isEmpty(actorInfo.userId)){
                // Reporting needs the anchor's user id. A guest is sent to login instead, and
                // nothing happens when the anchor is unknown.
                if (LoginHelper.isLoggedIn()) {
                    ReportRoomActivity.launch(LiveMainActivity.this, actorInfo.userId);
                } else {
                    //负责登录逻辑
                    LoginHelper.login(null);
                }
            }

            if (id == R.id.iv_report_room){
                StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
            } else {
                StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
            }
        } else if (id == R.id.iv_refresh || id == R.id.iv_refresh_fullscreen) {
            if (id == R.id.iv_refresh){
                StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
            } else {
                StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
            }
            // Refresh replays the current stream and shows the delayed loading indicator.
            videoView.replay();
            showLoading();
        } else if (id == R.id.iv_playorpause || id == R.id.iv_playorpause_fullscreen) {
            // Play and pause request or abandon focus before the player call and set both icon
            // sets directly, without waiting for a player callback.
            if (videoView.isPlaying()) {
                // 当前正在播放，需要暂停当前的播放器
                abandonAudioFocus();
                videoView.pause();
                playPauseView.setImageResource(R.drawable.people_live_icon_player_play_normal_new);
                fullscreenPlayPauseView.setImageResource(R.drawable.people_live_icon_player_play_normal_land);
            } else {
                requestAudioFocus();
                videoView.play();
                playPauseView.setImageResource(R.drawable.people_live_icon_player_pause_normal_new);
                fullscreenPlayPauseView.setImageResource(R.drawable.people_live_icon_player_pause_normal_land);
            }
        } else if (id == R.id.iv_share || id == R.id.iv_share_fullscreen) {
            showSharePopup("");
            if (id == R.id.iv_share){
                StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
            } else {
                StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
            }
        } else if (id == R.id.iv_full_screen) {
            // 切换为横屏
            orientation = MODE_LANDSCAPE;
            // Setting orientation first lets code running before onConfigurationChanged see the
            // new mode; the actual layout is applied when the configuration change arrives.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (autoRotateManager != null){
                autoRotateManager.skipNextRotation();
            }
            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
        } else if (id == R.id.iv_back_exit_fullscreen) {
            // Same pattern as fullscreen: the mode is set first, then portrait is requested.
            orientation = MODE_PORTRAIT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (autoRotateManager != null){
                autoRotateManager.skipNextRotation();
            }
            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
        } else if (id == R.id.iv_danmu_set) {
            // Opening barrage settings hides the controllers, so a single tap then closes the
            // panel instead of toggling the controllers.
            barrageController.setSettingVisible(true);
            toggleControllers(true);
            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
        } else if (id == R.id.iv_openorclose_big_gift) {
            // The popup edits the gift-hiding selection. On dismissal a hidden effect clears
            // running effects, hidden gifts empty the banner, and the toggle's selected state and
            // image are refreshed before the controllers hide.
            boolean hasSpecial = GiftHideSelection.isAnySelected();
            bigGiftToggle.setImageResource(hasSpecial ? R.drawable.peopel_live_icon_ff_close : R.drawable.peopel_live_icon_open);
            giftHidePopup = new GiftHidePopup(getBaseContext()) {
                @Override
                protected void onDismissPopWin() {
                    super.onDismissPopWin();
                    if (GiftHideSelection.specialSelected){
                        // 特效关
                        clearGiftEffect();
                    }
                    if (GiftHideSelection.giftSelected && giftBannerContainer != null){
                        // 礼物关
                        giftBannerContainer.reset();
                    }
                    bigGiftToggle.setImageResource(R.drawable.people_live_bg_hor_effects_status);
                    bigGiftToggle.setSelected(GiftHideSelection.isAnySelected());
                    toggleControllers(true);
                }
            };
            giftHidePopup.showAboveView(v);
            // Clearing the handler removes the pending controller auto-hide while the popup is
            // open, and any other runnable queued on the shared handler.
            if(handler != null){
                handler.removeCallbacksAndMessages(null);
            }
        } else if (id == R.id.tv_select_legibility) {
            // 弹出码率选择框
            showBitRateSelector();
            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
        } else if (id == R.id.iv_openorclose_danmu) {
            // danmuOpen holds the state before this tap, so a closed barrage is enabled and an
            // open one disabled, then the flag flips.
            if (!danmuOpen) {
                // 弹幕打开
                barrageController.setBarrageEnabled(true);
                danmuToggleView.setImageResource(R.drawable.people_live_icon_danmu_openorclose_close);
                StatisticsUtil.onEvent(LiveMainActivity.this, "", "");

            } else {
                // 弹幕关闭
                barrageController.setBarrageEnabled(false);
                danmuToggleView.setImageResource(R.drawable.people_live_icon_danmu_openorclose);
                StatisticsUtil.onEvent(LiveMainActivity.this, "", "");

            }
            danmuOpen = !danmuOpen;
        } else if (id == R.id.iv_recharge) {
            // Opens the recharge flow; LiveUtils decides what to check before it opens.
            LiveUtils.checkAndOpenLive(getContext());
            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
        } else if (id == R.id.iv_gift) {
            // Opening the gift dialog hides the controllers so they do not sit over it.
            getGiftListDialog(true);
            toggleControllers(true);
            StatisticsUtil.onEvent(LiveMainActivity.this, "", "");
        }
    }

    /**
     * Does nothing until initData has created the helper; when the helper decides to play, it
     * calls back onGotoPlayLive.
     */
    private void doPlay() {
        if(playerLogicHelper != null){
            LiveUtils.logInfo(LOG_TAG, "播放器--准备起播--走起播前的判断逻辑");
            playerLogicHelper.doPlay();
        }
    }

    /**
     * Hides the controllers, then shows the selector only when the player has reported at least
     * one bitrate.
     */
    private void showBitRateSelector() {
        // 隐藏控制栏
        toggleControllers(true);

        if (legibilityMap != null && legibilityMap.size() > 0) {
            if (bitRateSelectView.getVisibility() != View.VISIBLE) {
                bitRateSelectView.setVisibility(View.VISIBLE);
            }
            // 显示视频源选择
            bitRateSelectView.setData(currentBitrate, legibilityMap);

            bitRateSelectView.setOnFtItemClickListener(new BitRateSelectView.OnFtItemClickListener() {
                @Override
                public void onFtItemClick(String legibility) {
                    // 切换源
                    bitRateSelectView.setVisibility(View.GONE);

                    String newFt = legibilityMap.get(legibility);
                    legibilityText.setText(newFt);

                    // Picking the current key only closes the list. A new key stops playback and
                    // sets the bitrate on the player, and doPlay starts it again. The switching
                    // text stays until onStarted or an error hides it.
                    if (!currentBitrate.equals(legibility)) {

                        if (videoView.isPlaying()) {
                            abandonAudioFocus();
                            videoView.stop(false);
                        }

                        videoView.chooseBitrate(legibility);
                        doPlay();

                        currentBitrate = legibility;

                        // The text is HTML so the new bitrate label shows in the accent colour.
                        String text = "正在切换至<font color='#FF8C4D'>" + newFt + "";
                        switchingBitRateText.setText(Html.fromHtml(text));

                        switchingBitRateText.setVisibility(View.VISIBLE);
                        // 隐藏控制栏
                        toggleControllers(true);
                    }
                }
            });
        }
    }

    /**
     * Releases the player and every helper that holds views, listeners or threads: the network
     * receiver, the bus, the barrage, the message service, pending handler tasks, animations, the
     * comment binder, gift banner and effects, the gift dialog, adverts and the orientation
     * receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(videoView != null){
            videoView.release();
            statusView.showPlayerLoadingView(PlayerStatusView.s_RELEASE);
        }

        unregisterNetReceiver();

        RxBus.get().unregister(this);

        if (barrageController != null) {
            // 弹幕销毁
            barrageController.releaseBarrage();
        }

        if(msgService != null){
            msgService.closeService();
            msgService.onDestroy();
        }

        // Removing all pending runnables stops the auto-hide, the delayed failure check and the
        // delayed exit from running against a destroyed activity.
        if(handler != null){
            handler.removeCallbacksAndMessages(null); // Handler等待队列中所有消息将都会被删掉。
        }

        if(lwfSurface != null){
            lwfSurface.releaseAnimation();
        }

        if(commentBinder != null){
            commentBinder.release();
        }

        if (giftBannerContainer != null){
            giftBannerContainer.reset();
        }

        clearGiftEffect();

        if (giftListDialog != null) {
            giftListDialog.closeDialogAndNotify();
        }

        if(advertLoader != null){
            advertLoader.release();
        }

        if(localBroadcastManager != null){
            localBroadcastManager.unregisterReceiver(orientReceiver);
        }
    }

    /**
     * Sends the second argument as the event name in landscape and the first in portrait.
     */
    private void trackPage(String page, String floatPage){
        if (orientation != MODE_PORTRAIT){
            StatisticsUtil.onEvent(this, floatPage, "");
        } else {
            StatisticsUtil.onEvent(this, page, "");
        }
    }

    @Override
    public void onHardAcceleration(boolean open) {
    }


    /**
     * Interprets touches on the player: a single tap toggles controllers or closes barrage
     * settings, a vertical swipe adjusts volume or brightness in landscape, and a double tap is
     * consumed.
     */
    private class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * GestureDetector reports taps and scrolls only when the down event returns true.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // 返回true，后续的滑动、点击事件才能收到
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // With barrage settings open, a tap only closes them; otherwise toggleControllers gets
            // the current visibility, and because true means hide, visible controllers hide and
            // hidden ones show.
            if(barrageController.isSettingShowing()){
                barrageController.setSettingVisible(false);
            }else{
                toggleControllers(isControllerVisible());
                controllerLocked = false;
            }
            return super.onSingleTapConfirmed(e);
        }

        // 上下滑动调节音量、亮度
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any scroll hides the controllers first.
            toggleControllers(true);
            // Both Y values come from the start event, so diffY is start minus current in either
            // orientation: a swipe up gives a positive value that raises the level.
            float oldX = e1.getX(), oldY = e1.getY(), currentY = e1.getY();
            int moveY = (int) e2.getY();
            int moveX = (int) e2.getX();
            // The swipe is scaled against half the screen width captured in onCreate, e.g. 1080 px
            // gives 540 px, so an upward swipe of 270 px is +0.5; portrait would use 180 dp
            // instead.
            int windowHeight = screenWidth / 2;
            float diffY = (oldY - moveY);
            int screenOrientation = getResources().getConfiguration().orientation;
            // Portrait only changes the scale; the checks below adjust volume or brightness only
            // outside portrait.
            if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
                windowHeight = DensityUtil.dip2px(LiveMainActivity.this, 180);
                diffY = currentY - moveY;
            }

            //获取音量和亮度调节的手势
            if (Math.abs(diffY) > DensityUtil.dip2px(LiveMainActivity.this, 30)
                    && oldX > screenWidth * 1.0 / 2) {
                // A swipe qualifies when it moves more than 30 dp vertically, mostly vertically,
                // and both starts and stays on the right half for volume or the left half for
                // brightness.
                if(Math.abs(diffY) > Math.abs(moveX - oldX)){
                    if(screenOrientation != Configuration.ORIENTATION_PORTRAIT){
                        if(moveX > screenWidth * 1.0 / 2){
                            adjustVolume(diffY / windowHeight);
                        }
                    }
                }
            }else if (Math.abs(diffY) > DensityUtil.dip2px(LiveMainActivity.this, 30) && oldX < screenWidth * 1.0 / 2) {
                if(Math.abs(diffY) > Math.abs(moveX - oldX)){
                    if(screenOrientation != Configuration.ORIENTATION_PORTRAIT){
                        if(moveX < screenWidth * 1.0 / 2){
                            adjustBrightness(diffY / windowHeight);
                        }
                    }
                }
            }

            // The base implementation's return value is passed back, so the gesture is not marked
            // consumed here.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * Double taps are consumed so they are not also seen as two single taps.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            System.out.println("");
            return true;
        }

    }

    /**
     * Resetting both starting values to -1 makes the next swipe read fresh levels from the window
     * and audio manager.
     */
    private void hideAudioBright(){
        startVolume=-1;
        startBrightness=-1;
        if (audioBrightLayout.getVisibility() == View.VISIBLE){
            audioBrightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * -1 means no swipe is in progress; adjustBrightness reads the window's level on the first
     * call and keeps it as the base.
     */
    private float startBrightness = -1;
    //调节亮度
    private void adjustBrightness(float percent) {
        // The context must be an activity to reach its window; otherwise nothing changes.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Window window = activity.getWindow();

            if (startBrightness < 0) {
                // A window brightness of -1 means it follows the system setting, and such values
                // are clamped to 0.01 to give a real base.
                startBrightness = window.getAttributes().screenBrightness;
                if (startBrightness <= 0.00f) {
                    startBrightness = 0.01f;
                } else if (startBrightness > 1.00f) {
                    startBrightness = 1.00f;
                }
            }

            WindowManager.LayoutParams lpa = window.getAttributes();
            // The base plus the swipe fraction is clamped to [0.01, 1.0], e.g. base 0.5 with +0.3
            // gives 0.8, and with +0.7 gives 1.2 clamped to 1.0.
            lpa.screenBrightness = startBrightness + percent;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }

            window.setAttributes(lpa);
            if (audioBrightLayout.getVisibility() != View.VISIBLE){
                audioBrightLayout.setVisibility(View.VISIBLE);
            }
            if (2 != audioBrightMode){
                audioBrightMode = 2;
                audioBrightIcon.setImageResource(R.drawable.people_live_icon_bright);
            }
            // The overlay shows the level as a percentage, e.g. 0.8 gives 80.
            int progressValue = (int)(Math.abs(lpa.screenBrightness * 100));
            audioBrightProgress.setProgress(progressValue);
        }


    }

    //调节音量
    private int startVolume = -1;
    /**
     * Sets music volume from the level at swipe start plus the swipe fraction of the maximum, e.g.
     * max 15, start 5, fraction 0.4 gives (int) 6.0 + 5 = 11, shown as (11/15)·100 = 73 percent.
     * The flags value 0 shows no system volume UI.
     */
    private void adjustVolume(float percent) {

        AudioManager mAudioManager = (AudioManager) getContext()
                .getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The starting volume is read once per swipe and kept until hideAudioBright resets it.
        if (startVolume == -1) {
            // 获取系统媒体当前音量
            startVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);

            if (startVolume < 0)
                startVolume = 0;
        }

        // Values outside 0 to max are clamped, so large swipes stop at the ends.
        int volume = (int) (maxVolume * percent) + startVolume;
        if (volume > maxVolume){
            volume = maxVolume;
        } else if (volume < 0){
            volume = 0;
        }

        // 调节系统音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume, 0);
        if (audioBrightLayout.getVisibility() != View.VISIBLE){
            audioBrightLayout.setVisibility(View.VISIBLE);
        }

        // At zero the mute icon is shown and the mode reset to -1, so the next non-zero volume
        // switches back to the volume icon.
        if (volume == 0){
            audioBrightIcon.setImageResource(R.drawable.people_live_icon_voice_close);
            audioBrightMode = -1;
        } else if (1 != audioBrightMode){
            audioBrightMode = 1;
            audioBrightIcon.setImageResource(R.drawable.people_live_icon_voice);
        }

        int progressValue = (int)((volume*1.0)/maxVolume * 100);
        audioBrightProgress.setProgress(progressValue);
    }

    /**
     * Checks the landscape or portrait controller container, whichever matches the current mode.
     */
    private boolean isControllerVisible() {
        boolean isVisible;
        if (orientation != MODE_PORTRAIT) {
            isVisible = landscapeController.getVisibility() == View.VISIBLE;
        } else {
            isVisible = controllerLayout.getVisibility() == View.VISIBLE;
        }
        return isVisible;
    }

    /**
     * The parameter is inverted: true hides the controllers and false shows them. An open bitrate
     * selector is always closed first.
     */
    private void toggleControllers(boolean isVisible) {
        if (bitRateSelectView.getVisibility() == View.VISIBLE){
            bitRateSelectView.setVisibility(View.GONE);
        }
        // Hiding only starts the slide-out animations; the container is set to gone when the top
        // animation ends.
        if (isVisible) {// 要隐藏
            if (orientation != MODE_PORTRAIT) {
                if (bitRateSelectView.getVisibility() != View.VISIBLE){
                    animateLandscapeControllers(false);
                }
            } else {
                animatePortraitControllers(false);
            }
        } else {
            // 要显示
            if (orientation != MODE_PORTRAIT) {
                // Showing swaps in the container for this mode, slides it in and restarts a
                // five-second timer; the landscape timer also checks controllerLocked.
                controllerLayout.setVisibility(View.GONE);
                landscapeController.setVisibility(View.VISIBLE);
                animateLandscapeControllers(true);
                // This clears every pending runnable on the shared handler, not only an earlier
                // auto-hide.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (landscapeController.getVisibility() == View.VISIBLE && !controllerLocked) {
                            // 五秒钟后隐藏
                            toggleControllers(true);
                        }
                    }
                }, 5000);
            } else {
                landscapeController.setVisibility(View.GONE);
                controllerLayout.setVisibility(View.VISIBLE);
                animatePortraitControllers(true);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isControllerVisible()) {
                            // 五秒钟后隐藏
                            toggleControllers(true);
                        }
                    }
                }, 5000);
            }
        }
    }

    /**
     * Slides the fullscreen top bar up and bottom bar down, using the portrait bars' heights as
     * distances, and the advert image sideways by its own width. Showing animates back to 0;
     * hiding sets the landscape container to gone and dismisses the gift-hiding popup when the top
     * slide ends.
     */
    private void animateLandscapeControllers(boolean isShowing) {
        if (isShowing) {// 要显示
            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(fullscreenTopLayout, "translationY", -topControllerLayout.getHeight(), 0);
            topAnimator.setDuration(animDuration);
            topAnimator.start();

            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(fullscreenBottomLayout, "translationY", bottomControllerLayout.getHeight(), 0);
            bottomAnimator.setDuration(animDuration);
            bottomAnimator.start();

            if (advertImageView != null) {
                ObjectAnimator advertAnimator = ObjectAnimator.ofFloat(advertImageView, "translationX", advertImageView.getWidth(), 0);
                advertAnimator.setDuration(animDuration);
                advertAnimator.start();
            }
        } else {// 要隐藏
            final ObjectAnimator topAnimator = ObjectAnimator.ofFloat(fullscreenTopLayout, "translationY", 0, -topControllerLayout.getHeight());
            topAnimator.setDuration(animDuration);
            topAnimator.start();

            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(fullscreenBottomLayout, "translationY", 0, bottomControllerLayout.getHeight());
            bottomAnimator.setDuration(animDuration);
            bottomAnimator.start();

            if (advertImageView != null) {
                ObjectAnimator advertAnimator = ObjectAnimator.ofFloat(advertImageView, "translationX", 0, advertImageView.getWidth());
                advertAnimator.setDuration(animDuration);
                advertAnimator.start();
            }

            // The end listener is removed after it fires so the same animator does not hide the
            // container again.
            topAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    landscapeController.setVisibility(View.GONE);
                    topAnimator.removeAllListeners();
                    if (giftHidePopup != null){
                        giftHidePopup.dismiss();
                    }
                }
            });

        }
    }

    /**
     * Same slide pattern for the portrait bars; the portrait container goes only when the top
     * slide-out ends.
     */
    private void animatePortraitControllers(boolean isShowing) {
        if (isShowing) {// 要显示
            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topControllerLayout, "translationY", -topControllerLayout.getHeight(), 0);
            topAnimator.setDuration(animDuration);
            topAnimator.start();

            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomControllerLayout, "translationY", bottomControllerLayout.getHeight(), 0);
            bottomAnimator.setDuration(animDuration);
            bottomAnimator.start();
        } else {// 要隐藏
            final ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topControllerLayout, "translationY", 0, -topControllerLayout.getHeight());
            topAnimator.setDuration(animDuration);
            topAnimator.start();

            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomControllerLayout, "translationY", 0, bottomControllerLayout.getHeight());
            bottomAnimator.setDuration(animDuration);
            bottomAnimator.start();

            topAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    controllerLayout.setVisibility(View.GONE);
                    topAnimator.removeAllListeners();
                }

            });
        }
    }

    /**
     * Runs one player action off the main thread: pause only if playing, resume (play plus
     * enterForeground) only if paused, or release. The player is held weakly so the thread never
     * keeps it alive, and icons are refreshed through the activity found from the view's context.
     */
    public static class PlayerStateThread extends Thread {

        private static final int STATE_RELEASE = 0;
        private static final int STATE_PAUSE = 1;
        private static final int STATE_RESUME = 2;

        /**
         * -1 matches none of the three states, so a thread built with another value does nothing.
         */
        private int state = -1;

        private WeakReference<SnSLiveVideoView> viewRef;

        public PlayerStateThread(SnSLiveVideoView videoView, int state) {
            this.viewRef = new WeakReference<>(videoView);
            this.state = state;
        }

        @Override
        public void run() {
            super.run();
            SnSLiveVideoView videoView = viewRef.get();
            Context context;
            LiveMainActivity activity = null;
            // The activity is found only when the view's context is the activity itself; otherwise
            // the player action still runs without refreshing icons.
            if (videoView != null && (context = videoView.getContext()) instanceof LiveMainActivity) {
                activity = (LiveMainActivity) context;
            }

            if(state == STATE_PAUSE){
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();

                    if (activity != null) {
                        activity.refreshPlayButtons();
                    }
                }
            } else if(state == STATE_RESUME){
                if (videoView != null && videoView.isPausing()) {
                    videoView.play();
                    videoView.enterForeground();

                    if (activity != null){
                        activity.refreshPlayButtons();
                    }
                }
            } else if(state == STATE_RELEASE){
                if (videoView != null) {
                    videoView.release();
                }
            }
        }
    }

    /**
     * Serves pages and titles by position from the two lists it was given; both lists are filled
     * before the adapter is set and are not changed afterwards.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private PlayerLoadingBufferSpeedView loadingView;
    /**
     * True from showLoading until hideLoading, i.e. while a delayed show may still be pending or
     * the indicator may be up.
     */
    private boolean bufferingLoading;
    /**
     * Runs 300 ms after showLoading and shows the indicator only if it is not already visible, so
     * repeated posts show it once.
     */
    Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if(!loadingView.isVisible()) {
                loadingView.showLoadingView();
            }
        }
    };

    private void showLoading() {
        if(loadingView != null) {
            // Each call posts another delayed runnable; removeCallbacks in hideLoading removes
            // every pending post of it.
            loadingView.postDelayed(showLoadingRunnable, 300);
            bufferingLoading = true;
        }
    }

    private void hideLoading() {

        // The pending show is cancelled before hiding, so a buffer that ends inside the 300 ms
        // window leaves no spinner behind.
        if(bufferingLoading) {
            loadingView.removeCallbacks(showLoadingRunnable);
            bufferingLoading = false;
        }

        if(loadingView != null) {
            if(loadingView.isVisible()) {
                loadingView.hideLoadingView();
            }
        }
    }

    /**
     * Reached when the bus delivers an EmptyValue and also called directly with null after
     * entering the room. The request carries the token tag so onRequestError can recognise its
     * failure.
     */
    @Subscribe
    public void receiveReconnectMsgEvent(EmptyValue event){
        LiveUtils.logInfo(LOG_TAG, "消息通道--用户已登陆，请求token");
        IMTokenParam param = new IMTokenParam();
        param.setTag(IM_TOKEN_KEY);
        executeRequest(param);
    }

    private PlayerLogicHelper playerLogicHelper;

    /**
     * Created lazily by getGiftListDialog and closed with a notification in onDestroy.
     */
    private GiftListDialog giftListDialog;

    protected void showSharePopup(String from) {
        // Fast double taps are ignored. The title is built only when the anchor is known, from the
        // nickname and the stored room name.
        if (!ClickUtils.isFastDoubleClick()) {
            String shareUrl = UrlConfig.getShareUrl(roomId);
            Log.d("showSharePop", "" + shareUrl);
            StringBuilder title = new StringBuilder();
            if (actorInfo != null) {
                title.append(actorInfo.nickname);
                title.append("");
                title.append(roomName);
            }
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.url = shareUrl;
            shareEntity.icon = "";
            shareEntity.title = title.toString();
            shareEntity.content = getString(R.string.people_live_share_second_title);
            ShareStatusEntity statusEntity = new ShareStatusEntity();
            sharePopupWindow = new SharePopupWindow(this);
            sharePopupWindow.setShareStatus(statusEntity);
            sharePopupWindow.setShareEntity(shareEntity);
            sharePopupWindow.setOnShareClickListener(new SharePopupWindow.OnShareClickListener() {
                public void onWeixinListener() {}

                public void onWeixinFriendListener() {}

                public void onSinaListener() {}

                public void onCollectionListener() {}

                public void onAccuseListener() {}

                public void onComplainListener() {}
            });
            sharePopupWindow.showAtLocation(getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 初始化长链接消息通道
     * @param token 消息通道token，为空时不设置
     */
    private void initMsgService(String token) {
        // Creates the service and its connection-status listener once. Later calls close the
        // running connection and reinitialise the same service, so a token that arrives after a
        // guest start reconnects with it. channelId is read as the room id, so it must already be
        // set.
        LiveUtils.logInfo(LOG_TAG, "消息通道--长链接初始化--准备");
        if (msgService == null) {
            MsgConfig.instance().config("deviceId", "3").config("appId", UrlConfig.APP_ID)
                    .config("versionId", "1.0");
            msgService = new LzMsgService();
            msgService.setMsgCallback(msgCallback);
            // Status changes come from the service and are moved to the UI thread. Only CONNECTED
            // marks the channel up; any other status marks it down, and the comment panel is
            // recomputed either way.
            msgService.setWsConnectStatus(new WsConnectStatus() {
                public void onConnectStatusChanged(WsStatus status) {
                    if (status == WsStatus.CONNECTED) {
                        LiveUtils.logInfo(LOG_TAG, "消息通道--长链接初始化--成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chatState.setMsgConnect(true);
                                updateChatPanelState();
                            }
                        });
                    } else {
                        LiveUtils.logError(LOG_TAG, "消息通道--长链接初始化--失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chatState.setMsgConnect(false);
                                updateChatPanelState();
                            }
                        });
                    }
                }
            });
        } else {
            msgService.closeService();
        }
        // An empty token leaves the configuration without a newly written token key.
        if (!TextUtils.isEmpty(token)) {
            MsgConfig.instance().config("token", token);
        }
        Map paraMap = new HashMap<>();
        paraMap.put("roomId", channelId);
        // Debug mode is on whenever the online flag is off; the channel id is given both as room
        // id and in the parameter map.
        WsDataConfig config = new WsDataConfig.Builder().setDebug(!UrlConfig.IS_ONLINE).setRoomId(channelId)
                .setParaMap(paraMap).setDomain(UrlConfig.MSG_DOMAIN).build();
        msgService.init(config, ServiceManager.getInstance().getHttpClient());
        LiveUtils.logInfo(LOG_TAG, "消息通道--长链接初始化--开始");
    }

    /**
     * Requests transient focus for music. It returns true only when the request is granted, and a
     * denial is only logged.
     */
    private boolean requestAudioFocus() {

        LiveUtils.logInfo(LOG_TAG, "声音--申请声音资源独自占有--开始");

        if (audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            LiveUtils.logError(LOG_TAG, "声音--申请声音资源独自占有--失败");

            return false;

        }

        LiveUtils.logInfo(LOG_TAG, "声音--申请声音资源独自占有--成功");

        return true;
    }

    private void abandonAudioFocus() {

        LiveUtils.logInfo(LOG_TAG, "");

        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Only the first call registers; the action list comes from BroadcastActions, although
     * NetReceiver acts only on the connectivity change action.
     */
    public void registerNetReceiver() {

        LiveUtils.logInfo(LOG_TAG, "");

        if(netReceiver == null) {

            netReceiver = new NetReceiver();
            IntentFilter filter = new IntentFilter();
            List<String> actions = BroadcastActions.getNetworkChangeActions();
            for (String action : actions) {
                filter.addAction(action);
            }

            registerReceiver(netReceiver, filter);
        }
    }

    public void unregisterNetReceiver() {

        if (netReceiver != null){
            LiveUtils.logInfo(LOG_TAG, "");
            unregisterReceiver(netReceiver);
            // Clearing the field makes a second call a no-op and lets registerNetReceiver register
            // again.
            netReceiver = null;
        }

    }

    private void showFrozenDialog() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage("您的钻石账户存在一定风险，目前已被临时冻结，请尽快联系客服。");
        dialogUtil.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.dismiss();
            }
        });
        // The dialog cannot be cancelled by back or outside taps, so only its button closes it.
        dialogUtil.setCancelable(false);
        dialogUtil.show();
    }
    /**
     * 根据横屏竖屏调整padding
     * @param intent
     */
    private void updatePaddingByOrientation(Intent intent) {
        // Padding changes only when a navigation bar exists and is showing. Landscape pads the
        // player and gift layers by 90 px on the left, reverse landscape by 90 px on the right,
        // and either portrait clears it; a missing extra (-1) changes nothing.
        boolean navigationBarShowing = NavigationBarUtil.hasNavigationBar(getContext()) && NavigationBarUtil.isNavigationBarShowing(LiveMainActivity.this);
        if (navigationBarShowing){
            int orientation = intent.getIntExtra("orientation", -1);
            if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == orientation) {
                if (playerLayout != null){
                    playerLayout.setPadding(90, 0, 0, 0);
                    giftLayout.setPadding(90,0,0,0);
                }

            } else if (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == orientation) {
                if (playerLayout != null){
                    playerLayout.setPadding(0, 0, 90, 0);
                    giftLayout.setPadding(0,0, 90,0);
                }
            } else if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation ||
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT == orientation) {
                if (playerLayout != null){
                    playerLayout.setPadding(0, 0, 0, 0);
                    giftLayout.setPadding(0,0,0,0);
                }
            }
        }
    }

    /**
     * Only a hidden bar slides in, from its own height below to 0 over 500 ms. When the animation
     * starts it is marked shown and the first queued text begins; later texts follow through
     * onMarqueeEnd.
     */
    private void showAnnounce(){
        if(announceHidden){
            ObjectAnimator animator = createAnnounceAnimator(announceLayout.getHeight(), 0, 500);
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    announceHidden = false;
                    showNextAnnounce();
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
            animator.start();
        }


    }

    /**
     * Pops the head of the queue and starts it in the marquee at speed 2.0, returning true. An
     * empty text is still removed but returns false, as does an empty queue or a missing marquee
     * view.
     */
    private boolean showNextAnnounce(){
        if (announceQueue != null && !announceQueue.isEmpty()) {
            String announce = announceQueue.get(0);
            announceQueue.remove(0);
            if (!TextUtils.isEmpty(announce)) {
                if (announceLayout.getVisibility() != View.VISIBLE) {

                    announceLayout.setVisibility(View.VISIBLE);
                }
                if (marqueeView != null) {
                    marqueeView.setAnnounceStart(true);
                    marqueeView.setContent("" + announce);
                    marqueeView.setTextSpeed(2.0f);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Slides a shown bar down by its height over 500 ms, then makes it invisible and stops the
     * marquee's announcement mode.
     */
    private void hideAnnounce(){
        if(!announceHidden){
            ObjectAnimator animator = createAnnounceAnimator(0, announceLayout.getHeight(), 500);
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    announceHidden = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag is checked again at the end because showAnnounce may have started
                    // in the meantime and set it to false.
                    if (announceHidden){
                        if (announceLayout.getVisibility() != View.INVISIBLE){
                            announceLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (marqueeView != null){
                        marqueeView.setAnnounceStart(false);
                    }
                }
            });
            animator.start();
        }

    }

    private ObjectAnimator createAnnounceAnimator(float from, float to, long duration){
        ObjectAnimator animator = ObjectAnimator.ofFloat(announceLayout, "translationY", from, to);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Only landscape queues texts, taken from the ext "content" value; empty or missing content is
     * ignored, and each accepted text also tries to slide the bar in.
     */
    private void queueAnnounce(ChatMessageBean chatMessage) {
        if(orientation != MODE_LANDSCAPE || chatMessage == null){
            return;
        }

        Map<String, String> ext = chatMessage.getExt();
        if (ext != null){
            String announce = ext.get("content");
            if (!TextUtils.isEmpty(announce)){
                if (announceQueue == null){
                    announceQueue = new ArrayList<>();
                }
                announceQueue.add(announce);
                showAnnounce();
            }
        }
    }

    @Override
    public void onMarqueeEnd() {
        // 没有待显示的公告时收起公告栏
        if (!showNextAnnounce()) {
            // When the marquee finishes one text, the next queued text starts; if none can be
            // shown, the bar slides away.
            hideAnnounce();
        }
    }

    /**
     * Clears the queue, stops the marquee and hides the bar at once, without animation, so a later
     * showAnnounce starts from the hidden state.
     */
    private void resetAnnounce() {
        if (announceQueue != null) {
            announceQueue.clear();
        }
        if (marqueeView != null) {
            marqueeView.setAnnounceStart(false);
            marqueeView.stopRoll();
        }
        announceHidden = true;
        if (announceLayout.getVisibility() != View.INVISIBLE) {
            announceLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 将房间公告加入聊天列表
     */
    private void addRoomNotices(List<EnterRoomResult.RoomNoticeBean> notices) {
        // Notices with empty content are skipped. Type 0 becomes an A10 message and any other type
        // an A11, and both go straight to the chat list, so they never reach the landscape marquee
        // queue.
        if (notices != null && !notices.isEmpty()) {
            for (int i = 0; i < notices.size(); i++) {
                EnterRoomResult.RoomNoticeBean notice = notices.get(i);
                if (!TextUtils.isEmpty(notice.content)) {
                    ChatMessageBean chatMessage = new ChatMessageBean();
                    chatMessage.setType(notice.type == 0 ? "A10" : "A11");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("content", notice.content);
                    chatMessage.setExt(map);
                    addChatMessage(chatMessage);
                }
            }
        }
    }

    /**
     * 增加一个系统消息
     * @param message
     */
    private void addSystemMessage(String nickName, String message) {
        // An empty message adds nothing. Otherwise it becomes an Old_A11 message with the nickname
        // in senderRole and is routed through handleMessage, whose Old_A11 case adds it to chat.
        if (!TextUtils.isEmpty(message)){
            ChatMessageBean chatMessage = new ChatMessageBean();
            chatMessage.setContent(message);
            Map<String,String> map = new HashMap<>();
            map.put("senderRole", nickName);
            chatMessage.setExt(map);

            chatMessage.setType("Old_A11");
            handleMessage(chatMessage);
        }
    }

    private void handleMessage(ChatMessageBean chatMessage) {
        String eventType = chatMessage.getType();
        Map<String, String> ext = chatMessage.getExt();
        // Messages without a type or an ext map are dropped before any branch, so every case below
        // can read ext.
        if (TextUtils.isEmpty(eventType) || ext == null){
            return;
        }
        // Several cases compare this account name with the message's userId to tell messages about
        // the current user.
        String myAccountId = PPUserAccessManager.getUser().getName();//账户
        switch (eventType)
        {
            case "B10":
            case "C10":
                // Gifts and comments from the current user are skipped, since sendGiftMessage and
                // sendCurrentDraft already echoed them locally.
                if (!TextUtils.equals(myAccountId, ext.get("userId"))) {
                    addChatMessage(chatMessage);
                }
                break;
            case "Old_A11":
                addChatMessage(chatMessage);
                break;
            case "A20": //直播间信息有改变
            {
                // An A20 message always replaces the room name and updates the notice in roomInfo
                // when present.
                String roomName = ext.get("roomName");
                setRoomName(roomName);

                String newNotice = ext.get("roomNotice");
                if (roomInfo != null)
                {
                    roomInfo.notice = newNotice;
                    updateChatRoomInfo(actorInfo, roomInfo);
                }
                String beQuiet = ext.get("beQuiet");
                // The current int is compared as a string, e.g. 0 against "1" switches to muted.
                // Any value other than "1", including a missing one, differs from a current 1 and
                // switches mute off; the panel is recomputed only after a change.
                if (!("" + chatState.getBeQuiet()).equals(beQuiet)){
                    if ("1".equals(beQuiet)){
                        chatState.setBeQuiet(1);
                        ToastUtils.showToast("聊天室已开启全员禁言");
                    } else {
                        chatState.setBeQuiet(0);
                        ToastUtils.showToast("聊天室已关闭全员禁言");
                    }
                    updateChatPanelState();
                }
                break;
            }
            case "A21":
                addChatMessage(chatMessage);
                break;
            case "A23": // 踢出房间
                // When the kicked user is the current one, a toast shows the formatted time until
                // re-entry and the room is left without adding the message; kicks of others are
                // added to chat.
                if (TextUtils.equals(myAccountId, ext.get("userId")))
                {
                    final String pattern = "yyyy-MM-dd HH:mm:ss";
                    final String kickedUntil = LiveTimeFormatter.formatTimeAfterHour(pattern);
                    ToastUtils.showToast(getString(R.string.people_live_dialog_kick_off, kickedUntil));
                    exitRoom();
                    break;
                }
                addChatMessage(chatMessage);
                break;
            case "A24": // 禁言
                if (TextUtils.equals(myAccountId, ext.get("userId")))
                {
                    // Duration "-1" means a permanent mute; other non-empty values are minutes,
                    // e.g. "30" gives 1,800,000 ms from now as the end time. A non-numeric value
                    // is caught and leaves mute unchanged, and the message is added to chat in
                    // every case.
                    String duration = ext.get("duration");
                    if ("-1".equals(duration)){
                        // 永久禁言
                        chatState.setDenied(-1);
                        updateChatPanelState();
                    } else if (duration.length() > 0) {
                        // 分钟数
                        try {
                            long mills = 60 * 1000L * Integer.valueOf(duration);
                            long endTime = System.currentTimeMillis() + mills;
                            chatState.setDenied(1);
                            chatState.setDeniedEndTime(endTime);
                            updateChatPanelState();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                addChatMessage(chatMessage);
                break;
            case "A25": // 解除禁言
                // Unmuting the current user resets the personal value to 0; the panel then falls
                // back to normal or room-wide state.
                if (TextUtils.equals(myAccountId, ext.get("userId"))){
                    chatState.setDenied(0);
                    updateChatPanelState();
                }
                addChatMessage(chatMessage);
                break;
            // A280 and M10 both lead to handleRoomStart, which reloads the stream now or after the
            // next resume. A281, A282 and A288 show the no-play view and stop the player.
            case "A280":
                handleRoomStart();
                break;
            case "A281":
            case "A282":
            case "A288":
                statusView.showPlayerLoadingView(PlayerStatusView.s_NO_OPEN_PLAY);
                if (videoView != null){
                    abandonAudioFocus();
                    videoView.stop(false);
                }
                break;
            // An A290 message only updates popularity, and setPopularity forwards the count to the
            // status view.
            case "A290":    //人气值
                setPopularity(ext.get("onlineNum"));
                break;
            case "A2901": //设置房间管理员
                addChatMessage(chatMessage);
                if (TextUtils.equals(myAccountId, ext.get("userId")))
                {
                    String account = PPUserAccessManager.getUser().getName();
                    // The room admin role is saved per room and account, and an A2902 message
                    // overwrites it with an empty role.
                    LivePreferences.saveRoleType(this, roomId, account, "ROOM_ADMIN");
                }
                break;
            case "A2902": //取消房间管理员
                addChatMessage(chatMessage);
                if (TextUtils.equals(myAccountId, ext.get("userId"))) {
                    LivePreferences.saveRoleType(this, roomId, PPUserAccessManager.getUser().getName(), "");
                }
                break;
            case "M10":
                handleRoomStart();
                break;
            // A10 and A11 go to chat and, in landscape only, to the announcement marquee.
            case "A10":
            case "A11":
                addChatMessage(chatMessage);
                queueAnnounce(chatMessage);
                break;
            default:
                break;
        }

    }

    private void handleRoomStart(){
        // In the foreground a running stream is stopped and PlayerLogicHelper decides again; in
        // the background the request is recorded in pendingPull for onResume to handle.
        if (resumed){
            LiveUtils.logInfo(LOG_TAG, "准备让播放器拉流--当前在前台，准备走起播逻辑");
            if (videoView != null && videoView.isPlaying()){
                abandonAudioFocus();
                videoView.stop(false);
            }
            doPlay();
            pendingPull = false;
        } else {
            LiveUtils.logInfo(LOG_TAG, "准备让播放器拉流--当前在后台，回前台再拉");
            pendingPull = true;
        }
    }

    /**
     * 添加聊天消息
     * @param chatMessage
     */
    public void addChatMessage(ChatMessageBean chatMessage) {
        // Every message goes to the chat fragment first. The ext giftId (0 when absent or not
        // numeric) then picks a cached gift: kind 1 goes to the banner and kind 2 to the
        // full-screen effect. Only landscape C10 messages reach the barrage.
        if (chatMessage != null){
            if (chatFragment != null){
                chatFragment.addChatMessage(chatMessage);
            }
            int giftId = TextFormatter.parseIntOrDefault(chatMessage.getExt().get("giftId"), 0);
            Gifts gifts = GiftCache.getInstance().getGift(giftId);
            if(gifts != null){
                // With gifts hidden, other users' kind 1 gifts return here, after the chat list
                // already has them, so only the current user's gifts reach the banner.
                if(gifts.getKind() == 1){ //礼物
                    // 屏蔽礼物时只显示本人送出的礼物
                    if (GiftHideSelection.giftSelected
                            && !chatMessage.getExt().get("userId").equals(PPUserAccessManager.getUser().getName())) {
                        return;
                    }
                    if (giftBannerContainer != null){
                        giftBannerContainer.addBannerGiftMsg(chatMessage);
                    }
                } else if(gifts.getKind() == 2 && giftEffectController != null){
                    giftEffectController.showGiftEffect(giftId, chatMessage);
                }
            }
            if(orientation == MODE_LANDSCAPE
                    && TextUtils.equals(chatMessage.getType(), "C10")
                    && barrageController != null){
                barrageController.addBarrageMessage(chatMessage);
            }
        }
    }

    /**
     * Clears the effect controller when it exists; initData creates it, so calls before then do
     * nothing.
     */
    private void clearGiftEffect() {
        if (giftEffectController != null){
            giftEffectController.clear();
        }
    }

}
