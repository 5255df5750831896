/*
 * Wraps a native media player view inside this FrameLayout and drives a live-room playback flow.
 * prepayPlay queries the room status, and only when the reply carries fbd status 0 and play status
 * 1 does it request pull-stream URLs, pick one by rate name, by order value or from a fixed
 * fallback list, and hand that URL to the player. Player callbacks and HTTP responses become
 * messages on myHandler, which calls the SnSLiveListener and the statistics helper on the
 * handler's thread. Most wrappers around mVideoView hold mSLKVideoViewLock, while
 * mMediaPlayStatus, mPaused, mCurrentFt and mBitRateChineseName are shared between callbacks and
 * public calls. init must come before any other call, and prepayPlay must come before replay or
 * changeRate, which reuse the ids and config it stores.
 */
package com.mivaro.asnsplayersdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayerwidget.GLVideoView;
import android.slkmedia.mediaplayerwidget.SLKVideoView;
import android.slkmedia.mediaplayerwidget.VideoTextureView;
import android.slkmedia.mediaplayerwidget.VideoView;
import android.slkmedia.mediaplayerwidget.VideoViewInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.asnsplayersdk.datacollection.StatisticsHelper;
import com.mivaro.asnsplayersdk.log.FileLiveLogger;
import com.mivaro.asnsplayersdk.log.LogCatLogger;
import com.mivaro.asnsplayersdk.log.SnSLogger;
import com.mivaro.asnsplayersdk.net.BaseResponseBean;
import com.mivaro.asnsplayersdk.net.CommonRequestParamConstants;
import com.mivaro.asnsplayersdk.net.PullStreamAddressGetRequest;
import com.mivaro.asnsplayersdk.net.PullStreamAddressPostRequestParam;
import com.mivaro.asnsplayersdk.net.PullUrlDataBean;
import com.mivaro.asnsplayersdk.net.QueryLiveRoomStatusBean;
import com.mivaro.asnsplayersdk.net.QueryLiveRoomStatusRequest;
import com.mivaro.asnsplayersdk.net.QueryLiveRoomStatusRequestParam;
import com.mivaro.asnsplayersdk.util.NumberFormatUtil;
import com.mivaro.mininet.HttpResponseHandler;
import com.mivaro.mininet.HttpRequestDispatcher;
import com.mivaro.mininet.StringUtil;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SnSLiveVideoView  extends FrameLayout {
    private static final String TAG = "SnSLiveVideoView";
    /**
     * Static, so it is shared by every instance. It is copied into whichever player class
     * initialize() builds, so it must be set before init() for that view to use it.
     */
    private static String externalLibraryDirectory = null;
    private static OnNativeCrashListener mNativeCrashListener = null;

    public static int SURFACEVIEW_CONTAINER=0;
    public static int TEXTUREVIEW_CONTAINER=1;
    /**
     * These are the error types passed to onErrorWithErrorType. OVER_SEA is sent when the pull
     * service returns code 902, and OTHER is sent for the remaining pull and playback errors.
     */
    public static final int ERROR_TYPE_OTHER = 0;
    public static final int ERROR_TYPE_OVER_SEA = 2;
    /**
     * These are private message codes for myHandler. onInfo maps the player's own info codes 301
     * and 401 to 403 onto these before posting, so the two number sets must not be mixed up.
     */
    private static final int ERROR_PLAY_STATUS = 100;
    private static final int ERROR_NO_READY_PLAYING = 101;
    private static final int ERROR_GAIN_PULL_URL = 103;
    private static final int ERROR_OVER_SEA = 104;
    private static final int GAIN_PLAY_URL_SUCCESS = 200;
    private static final int INFO_BUFFERING_START = 300;
    private static final int INFO_BUFFERING_END = 301;
    private static final int PLAY_STARTED = 400;
    private static final int PLAY_PAUSED = 401;
    private static final int PLAY_COMPLETED = 402;

    // 带锁保护的mVideoView
    private Lock mSLKVideoViewLock = null;
    /**
     * Null before init and after release. Each locked wrapper skips its call, or returns a
     * default, while it is null.
     */
    private VideoViewInterface mVideoView = null;
    private String mCurrentFt = ""; //当前请求拉流传给终端的码率
    /**
     * Rate name set by selectBitRate. When it is non-empty it beats mCurrentFt in the pull
     * response, and chooseBitrate and changeRate clear it.
     */
    private String mBitRateChineseName = "";
    private SnSLiveListener mSnSLiveListener;
    /**
     * Set true only by the PAUSED flag in onInfo. It is cleared by the PREPARED, STARTED, STOPPED,
     * COMPLETED and ERROR flags and by rendering start, and isPausing reads it.
     */
    private boolean mPaused = false;
    /**
     * Holds the last status flag seen in onInfo, or 32 after stop(). play, replay and changeRate
     * branch on it, and its starting value 0 matches none of the checked states.
     */
    private int mMediaPlayStatus;
    private SnSLiveConfig mSnSLiveConfig;
    /**
     * Maps order values, as strings, to rate names. It is rebuilt on each pull response that has
     * URLs and is handed to onLegibilityGained.
     */
    private Map<String,String> mAllFtsMap;
    /**
     * Holds the sorted list from the last pull response with data. It is null or empty when that
     * response carried no URLs.
     */
    private List<PullUrlDataBean.PullUrlBean> mAllPullUrls;
    /**
     * Gates auto-start in onPrepared. When it is false the player gets prepared but is not
     * started.
     */
    private boolean isActivityVisible = false;
    private LogCatLogger logCatLogger ;
    private FileLiveLogger fileLiveLogger;
    private StatisticsHelper mStatisticsHelper;
    private CountDownLatch mCountDownLatch;
    private String mAppId,mPkg;
    /**
     * Parsed from the config's room id in prepayPlay. It is reused by every pull request and by
     * the statistics ext.
     */
    private int mRoomId;

    public SnSLiveVideoView(Context context) {
        super(context);
        // The lock is created per view, so separate views never wait on each other's player calls.
        mSLKVideoViewLock = new ReentrantLock();
        onConstructorInvoke(context);
    }

    public SnSLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSLKVideoViewLock = new ReentrantLock();
        onConstructorInvoke(context);

    }

    public SnSLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSLKVideoViewLock = new ReentrantLock();
        onConstructorInvoke(context);

    }

    /**
     * Registers a logcat logger and a file logger with the shared SnSLogger. release removes
     * exactly these two instances.
     */
    private void onConstructorInvoke(Context context){
        logCatLogger = new LogCatLogger();
        fileLiveLogger = new FileLiveLogger(context);
        SnSLogger.addLogger(logCatLogger);
        SnSLogger.addLogger(fileLiveLogger);
    }

    /**
     * 设置activity是否可见
     * @param isActivityVisible
     */
    public void setActivityVisible(boolean isActivityVisible){
        // Only onPrepared reads this value. Changing it after preparation neither starts nor stops
        // playback.
        this.isActivityVisible = isActivityVisible;
        SnSLogger.i(TAG,"==>setActivityVisiable 设置activity是否可见 activityVisiable:"+isActivityVisible);
    }

    /**
     * 设置是否收费
     * @param isCharge
     */
    public void setIsChge(boolean isCharge){
        // mStatisticsHelper is created in init, so this call, like enterBackground and
        // enterForeground, needs init to have run first.
        this.mStatisticsHelper.setIsChge(isCharge);
        SnSLogger.i(TAG,"==>setIsChge 是否收费 chge:"+isCharge);
    }

    /**
     * 切换到后台
     */
    public void enterBackground(){
        // Only reports to statistics; the player keeps its current state.
        this.mStatisticsHelper.onHide(getContext());
        SnSLogger.i(TAG,"==>enterBackground 进入后台");
    }

    /**
     * 切换到前台
     */
    public void enterForeground(){
        this.mStatisticsHelper.onVisible(getContext());
        SnSLogger.i(TAG,"==>enterForeground 进入前台");
    }

    /**
     * Keeps the stored value when the argument is null, empty or equal to it. The stored copy is
     * pushed into each player class during initialize.
     */
    public static void setExternalLibraryDirectory(String directory) {
        if(directory != null && !directory.isEmpty() && (externalLibraryDirectory == null || !externalLibraryDirectory.equals(directory))) {
            externalLibraryDirectory = new String(directory);
        }

    }

    /**
     * Null is accepted and clears the listener. The listener reaches a player class only on the
     * next initialize.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mNativeCrashListener = listener;
    }

    /**
     * Default-options variant: it builds a VideoView and performs the same wrapping, layout and
     * initialize steps as the options overload, without choosing a container.
     */
    private void initialize() {
        this.mSLKVideoViewLock.lock();
        VideoView.setExternalLibraryDirectory(externalLibraryDirectory);
        VideoView.setOnNativeCrashListener(mNativeCrashListener);
        this.mVideoView = new VideoView(this.getContext());
        View view = mVideoView.getView();
        // WRAP_CONTENT with CENTER keeps the player view at its own size, in the middle of this
        // layout.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setLayoutParams(params);
        this.addView(view);
        this.mVideoView.initialize();
        this.mSLKVideoViewLock.unlock();
    }

    private void initialize(MediaPlayer.MediaPlayerOptions options) {
        this.initialize(options, TEXTUREVIEW_CONTAINER);
    }

    /**
     * Picks the player class from the container type, the API level and the decode mode. For
     * example, TEXTUREVIEW on API 13 falls back to SURFACEVIEW, and decode mode 2 there drops to
     * 1, so a plain VideoView is built. On API 16 with SURFACEVIEW, mode 2 yields a GLVideoView.
     */
    private void initialize(MediaPlayer.MediaPlayerOptions options, int containerType) {
        this.mSLKVideoViewLock.lock();
        if(containerType == TEXTUREVIEW_CONTAINER && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            containerType = SURFACEVIEW_CONTAINER;
        }

        if(containerType == SURFACEVIEW_CONTAINER) {
            // The caller's options object is changed in place, so the lowered mode is also what
            // mVideoView.initialize(options) receives.
            if(options.videoDecodeMode == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                options.videoDecodeMode = 1;
            }

            if(options.videoDecodeMode == 2) {
                GLVideoView.setExternalLibraryDirectory(externalLibraryDirectory);
                GLVideoView.setOnNativeCrashListener(mNativeCrashListener);
                this.mVideoView = new GLVideoView(this.getContext());
            } else {
                VideoView.setExternalLibraryDirectory(externalLibraryDirectory);
                VideoView.setOnNativeCrashListener(mNativeCrashListener);
                this.mVideoView = new VideoView(this.getContext());
            }
        } else {
            // The texture path lowers the mode the same way, but it builds a VideoTextureView
            // whatever the mode is.
            if(options.videoDecodeMode == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                options.videoDecodeMode = 1;
            }

            VideoTextureView.setExternalLibraryDirectory(externalLibraryDirectory);
            VideoTextureView.setOnNativeCrashListener(mNativeCrashListener);
            this.mVideoView = new VideoTextureView(this.getContext());
        }

        View view = mVideoView.getView();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setLayoutParams(params);
        this.addView(view);
        this.mVideoView.initialize(options);
        this.mSLKVideoViewLock.unlock();
    }

    /**
     * Like every setDataSource overload, this forwards under the lock and does nothing before init
     * or after release.
     */
    public void setDataSource(String url, int type) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setDataSource(url, type);
        }

        this.mSLKVideoViewLock.unlock();
    }

    public void setDataSource(String url, int type,int starPos) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setDataSource(url, type,starPos);
        }

        this.mSLKVideoViewLock.unlock();
    }
    /**
     * GAIN_PLAY_URL_SUCCESS uses this overload, passing type 7, a cache directory and 3000 as the
     * buffer time.
     */
    public void setDataSource(String url, int type, String cacheDir, int bufferTime) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setDataSource(url, type, cacheDir, bufferTime);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void setMultiDataSource(MediaSource[] sources, int type) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setMultiDataSource(sources, type);
        }

        this.mSLKVideoViewLock.unlock();
    }

    /**
     * Private variant that takes a raw player listener. init attaches its own listener directly
     * instead.
     */
    private void setListener(VideoViewListener listener) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setListener(listener);
        }

        this.mSLKVideoViewLock.unlock();
    }

    /**
     * 直播播放器的 初始化接口
     */
    public void init(){
        // Creates the statistics helper and a texture-container player with fixed options, sets
        // scaling mode 1 and rotation 0, and then attaches the callback listener. Each call
        // creates a new helper and adds another player view to this layout.
        mStatisticsHelper = new StatisticsHelper();
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.mediaPlayerMode = 2;
        options.recordMode = 0;
        options.videoDecodeMode = 1;
        options.externalRenderMode = 0;
        options.isLoadMediaStreamer = false;
        //设置初始化参数，这里用的是TextureView，不同版本sdk不一样
        this.initialize(options, SLKVideoView.TEXTUREVIEW_CONTAINER);
        this.setVideoScalingMode(1);
        this.setVideoRotationMode(0);
        SnSLogger.i(TAG,"==>init SnSLiveVideoView初始化");

        // Takes the lock again because initialize released it before returning.
        this.mSLKVideoViewLock.lock();
        if(mVideoView != null) {
            this.mVideoView.setListener(new VideoViewListener() {
                @Override
                public void onPrepared() {
                    // Auto-starts only when the host has marked the activity visible. Otherwise
                    // the player stays prepared, and a later play() sees status PREPARED (2) and
                    // calls prepareAsync rather than start.
                    if(isActivityVisible){
                        SnSLogger.i(TAG,"==> mVideoView onPrepared 已准备好,且activity可见 isActivityVisiable:"+isActivityVisible);
                        // true makes start() also record the statistics start; resuming from pause
                        // goes through start(false) instead.
                        start(true);
                    }else{
                        SnSLogger.i(TAG,"==> mVideoView onPrepared 已准备好,但activity不可见 isActivityVisiable:"+isActivityVisible);
                    }
                }

                @Override
                public void onError(int what, int extra) {
                    SnSLogger.i(TAG,"==> mVideoView onError播放错误 参数1 i:"+what+" 参数2 i1"+extra);
                    // Player errors go through the handler, so the listener and statistics calls
                    // run on the handler's thread.
                    myHandler.sendEmptyMessage(ERROR_PLAY_STATUS);
                }

                @Override
                public void onInfo(int info, int extra) {
                    // A 301 extra is a bit mask, and more than one flag can be set at once. Each
                    // matching check overwrites mMediaPlayStatus, so the last matching check in
                    // this order wins. For example, extra 6 (2|4) leaves the status at 4 and
                    // mPaused false. Reordering these blocks changes which state is kept.
                    if(info == 301) {//对应播放器mediaplayer.h里面的INFO_MEDIA_PLAYER_STATUS,缓冲播放状态信息
                        // INITIALIZED and SEEKING change only the status and leave mPaused as it
                        // was.
                        if((extra & 128) > 0) {//128
                            mMediaPlayStatus = 128;
                            SnSLogger.i(TAG,"==> mVideoView onInfo INITIALIZED  extra"+extra);
                        }

                        if((extra & 1) > 0) {//1
                            mMediaPlayStatus = 1;
                            SnSLogger.i(TAG,"==> mVideoView onInfo PREPARING  extra"+extra);
                        }

                        if((extra & 2) > 0) {//2
                            mMediaPlayStatus = 2;
                            SnSLogger.i(TAG,"==> mVideoView onInfo PREPARED  extra"+extra);
                            mPaused = false;
                        }

                        if((extra & 4) > 0) {//4
                            mMediaPlayStatus = 4;
                            SnSLogger.i(TAG,"==> mVideoView onInfo STARTED  extra"+extra);
                            mPaused = false;
                        }

                        if((extra & 16) > 0) {//16
                            mMediaPlayStatus = 16;
                            SnSLogger.i(TAG,"==> mVideoView onInfo PAUSED  extra"+extra);
                            // PAUSED is the only status flag that notifies the listener; the other
                            // flags only update fields.
                            myHandler.sendEmptyMessage(PLAY_PAUSED);
                            mPaused = true;
                        }

                        if((extra & 32) > 0) {//32
                            mMediaPlayStatus = 32;
                            SnSLogger.i(TAG,"==> mVideoView onInfo STOPPED  extra"+extra);
                            mPaused = false;

                        }

                        if((extra & 256) > 0) {//256
                            mMediaPlayStatus = 256;
                            SnSLogger.i(TAG,"==> mVideoView onInfo COMPLETED  extra"+extra);
                            mPaused = false;
                        }

                        if((extra & 512) > 0) {//512
                            mMediaPlayStatus = 512;
                            SnSLogger.i(TAG,"==> mVideoView onInfo ERROR  extra"+extra);
                            mPaused = false;
                        }

                        if((extra & 4096) > 0) {//4096
                            mMediaPlayStatus = 4096;
                            SnSLogger.i(TAG,"==> mVideoView onInfo SEEKING  extra"+extra);
                        }
                    } else if(info == 401) {//缓冲开始信息(对应mediaplayer.h的INFO_BUFFERING_START)
                        // Player info 401 becomes message 300, which calls onBuffering and marks
                        // the start of buffering in statistics.
                        myHandler.sendEmptyMessage(INFO_BUFFERING_START);

                        SnSLogger.i(TAG,"==> mVideoView onInfo INFO_BUFFERING_START  extra"+extra);
                    } else if(info == 402) { //缓冲结束信息(对应mediaplayer.h的INFO_BUFFERING_END)
                        myHandler.sendEmptyMessage(INFO_BUFFERING_END);
                        SnSLogger.i(TAG,"==> mVideoView onInfo INFO_BUFFERING_END  extra"+extra);
                    } else if(info == 403) { //视频渲染开始信息(对应mediaplayer.h的INFO_VIDEO_RENDERING_START)
                        SnSLogger.i(TAG,"==> mVideoView onInfo INFO_VIDEO_RENDERING_START  extra"+extra);
                        mPaused = false;
                        // Rendering start, not the STARTED flag, is what reports onStarted and
                        // marks statistics as playing.
                        myHandler.sendEmptyMessage(PLAY_STARTED);
                    }

                }

                @Override
                public void onVideoSizeChanged(int width, int height) {

                }

                @Override
                public void onCompletion() {
                    if(mSnSLiveListener != null){
                        // Posts only when a listener exists, while the other callbacks post either
                        // way.
                        myHandler.sendEmptyMessage(PLAY_COMPLETED);
                    }
                    SnSLogger.i(TAG,"==> mVideoView onCompletion 视频播放onCompletion被调用");
                }

                @Override
                public void onBufferingUpdate(int percent) {
                    if(mSnSLiveListener != null){
                        // Called directly from the callback, without going through myHandler,
                        // unlike the other listener calls.
                        mSnSLiveListener.onBufferingUpdateWithPercent(percent);
                    }
                    SnSLogger.i(TAG,"==> mVideoView onBufferingUpdate 视频播放onBufferingUpdate被调用 进度i:"+percent);
                }

                @Override
                public void OnSeekComplete() {

                }
            });

        }
        this.mSLKVideoViewLock.unlock();
    }

    //mediaplayer 准备好之后，会通过引用mVideoView的setListener,通知到上层业务
    public void play(){
        // There are three outcomes. When already playing nothing happens. When the status is
        // PAUSED (16), playback resumes through start(false) without a new statistics start. Any
        // other status leads to prepareAsync, after which onPrepared may auto-start; for example,
        // after stop() the status is 32, so play() prepares the current source again.
        if(isPlaying()){
            SnSLogger.i(TAG,"==> mVideoView 调用了play()但是正在playing..");
            return;
        }

        if(16 == mMediaPlayStatus){
            SnSLogger.i(TAG,"==> mVideoView 调用了play()，当前是pause状态，调用了start(false) ");
            start(false); //如果当前mediaplayer为已暂停状态，则调用start，避免其他参数对现有的status产生影响，如回调等
        }else{
            //非暂停状态，重新prepare准备播放
            SnSLogger.i(TAG,"==> mVideoView 调用了play()，当前非pause状态，调用了prepareAsync()去prepare准备播放 ");
            this.prepareAsync();
        }

    }

    /**
     * 重新拉流播放，一般用于断开重连的场景
     */
    public void replay(){
        // Stops first only when the status is PAUSED, PREPARING, PREPARED or STARTED (16, 1, 2,
        // 4). It then always fetches fresh pull URLs, so the stream restarts through
        // GAIN_PLAY_URL_SUCCESS, and it needs the ids and config stored by prepayPlay.
        if(16 == mMediaPlayStatus
                || 1 == mMediaPlayStatus
                || 2 == mMediaPlayStatus
                || 4 == mMediaPlayStatus ){
            SnSLogger.i(TAG,"==> mVideoView 调用了replay()...但是可能在PAUSED,PREPARIN,PREPARED,STARTED状态所以调用了stop(false)先去停掉 ");
            stop(false); //如果当前mediaplayer不是stop或者suspend,因为要重新拉需要先停掉流
        }
        SnSLogger.i(TAG,"==> mVideoView 调用了replay() 即将去重新拉流调用requestPullStreamAddress()..");
        requestPullStreamAddress();

    }

    public void setListener(SnSLiveListener listener){
        // Replaces any earlier listener. Null silences listener calls, since each use checks for
        // null.
        this.mSnSLiveListener = listener;
    }

    private void prepare() {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.prepare();
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void prepareAsync() {
        this.mSLKVideoViewLock.lock();
        SnSLogger.i(TAG,"==> mVideoView 调用了prepareAsync() ...");
        if(this.mVideoView != null) {
            this.mVideoView.prepareAsync();
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void prepareAsyncWithStartPos(int startPos) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.prepareAsyncWithStartPos(startPos);
        }

        this.mSLKVideoViewLock.unlock();
    }

    /**
     * Only onPrepared passes true, so the statistics start is counted once per preparation and not
     * on a resume.
     */
    private void start(boolean isStartPlay) {
        this.mSLKVideoViewLock.lock();
        SnSLogger.i(TAG,"==> mVideoView 调用了start(isStartPlay) ...isStartPlay:"+isStartPlay);
        if(this.mVideoView != null) {
            this.mVideoView.start();
        }

        this.mSLKVideoViewLock.unlock();

        //start主要作用有两个，1.播放START 2.播放pause状态，pause用来resume
        if(isStartPlay){
            mStatisticsHelper.onStart(getContext());//统计流媒体start的
        }
    }

    public void pause() {
        SnSLogger.i(TAG,"==> mVideoView 调用了pauset() ...");
        // Pauses only when the player reports that it is playing, but the statistics pause is
        // recorded either way.
        if(this.mVideoView != null && isPlaying()) {
            this.mVideoView.pause();
        }
        mStatisticsHelper.onPause();
    }

    private void seekTo(int position) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.seekTo(position);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void seekToSource(int sourceIndex) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.seekToSource(sourceIndex);
        }

        this.mSLKVideoViewLock.unlock();
    }

    /**
     * 主要是业务层透传
     * @param stopFlag 一般都是false
     */
    public void stop(boolean stopFlag) {
        // Sets the status to 32 (STOPPED) itself instead of waiting for the onInfo flag, so a
        // play() or changeRate right afterwards sees the stopped state. The statistics stop is
        // recorded even when no player exists.
        SnSLogger.i(TAG,"==> mVideoView 调用了stop(var1) ...var1:"+stopFlag);
        if(this.mVideoView != null) {
            this.mVideoView.stop(stopFlag);
            this.mMediaPlayStatus = 32;
        }
        mStatisticsHelper.onStop(getContext());
    }

    /**
     * The recording wrappers follow the same pattern as the others: they forward to the player
     * under the lock and do nothing while it is null.
     */
    private void backWardRecordAsync(String recordPath) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.backWardRecordAsync(recordPath);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void backWardForWardRecordStart() {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.backWardForWardRecordStart();
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void backWardForWardRecordEndAsync(String recordPath) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.backWardForWardRecordEndAsync(recordPath);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void accurateRecordStart(String recordPath) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.accurateRecordStart(recordPath);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void accurateRecordStart(MediaPlayer.AccurateRecorderOptions options) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.accurateRecordStart(options);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void accurateRecordStop(boolean stopFlag) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.accurateRecordStop(stopFlag);
        }

        this.mSLKVideoViewLock.unlock();
    }

    /**
     * 释放播放器
     */
    public void release() {
        // Drops pending handler messages first, so no queued event reaches the listener
        // afterwards. It then stops, releases and clears the player and removes this view's two
        // loggers. Because stop() also runs, statistics record a stop before the release.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        this.stop(false);
        SnSLogger.i(TAG,"==> mVideoView 调用了release() ...:");
        if(this.mVideoView != null) {
            this.mVideoView.release();
        }
        // After this, every locked getter returns its default (0, 0L or false) and every locked
        // setter does nothing.
        this.mVideoView =null;
        mStatisticsHelper.onRelease();
        if(logCatLogger!= null){
            SnSLogger.removeLogger(logCatLogger);
        }

        if(fileLiveLogger != null){
            SnSLogger.removeLogger(fileLiveLogger);
        }

    }

    /**
     * Unlocks on both branches before returning, and returns 0 when no player exists.
     */
    private int getCurrentPosition() {
        this.mSLKVideoViewLock.lock();
        int position;
        if(this.mVideoView != null) {
            position = this.mVideoView.getCurrentPosition();
            this.mSLKVideoViewLock.unlock();
            return position;
        } else {
            this.mSLKVideoViewLock.unlock();
            return 0;
        }
    }

    private int getDuration() {
        this.mSLKVideoViewLock.lock();
        int duration;
        if(this.mVideoView != null) {
            duration = this.mVideoView.getDuration();
            this.mSLKVideoViewLock.unlock();
            return duration;
        } else {
            this.mSLKVideoViewLock.unlock();
            return 0;
        }
    }

    private long getDownLoadSize() {
        this.mSLKVideoViewLock.lock();
        long downLoadSize;
        if(this.mVideoView != null) {
            downLoadSize = this.mVideoView.getDownLoadSize();
            this.mSLKVideoViewLock.unlock();
            return downLoadSize;
        } else {
            this.mSLKVideoViewLock.unlock();
            return 0L;
        }
    }

    /**
     * Asks the player directly, whereas isPausing reads the field that onInfo maintains.
     */
    public boolean isPlaying() {
        this.mSLKVideoViewLock.lock();
        boolean playing;
        if(this.mVideoView != null) {
            playing = this.mVideoView.isPlaying();
            this.mSLKVideoViewLock.unlock();
            return playing;
        } else {
            this.mSLKVideoViewLock.unlock();
            return false;
        }
    }
    /**
     * Reflects the last onInfo flags rather than a query to the player.
     */
    public boolean isPausing() {
        return mPaused;
    }



    private void setFilter(int type, String filterDir) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setFilter(type, filterDir);
        }

        this.mSLKVideoViewLock.unlock();
    }

    /**
     * 0 是静音，1为不静音
     * @param volume
     */
    public void setMediaVolume(float volume){
        // Sets the player's own volume, separate from the system music stream that setVolume
        // changes.
        this.mSLKVideoViewLock.lock();
        SnSLogger.i(TAG,"==> mVideoView 调用了setMediaVolume(float var1)改变视频源声音,0静音，1开启 ...var1:"+volume);
        if(this.mVideoView != null) {
            this.mVideoView.setVolume(volume); //0 是静音，1为不静音
        }
        this.mSLKVideoViewLock.unlock();
    }

    public void setVolume(Context context, int volume) {
        // Clamps to the range 0 to the music stream maximum; with a maximum of 15, 20 becomes 15
        // and -3 becomes 0. This changes the device's music volume, not just this player, and
        // FLAG_PLAY_SOUND plays the system feedback sound.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volume < 0) {
            volume = 0;
        } else if (volume > maxVolume) {
            volume = maxVolume;
        }
        SnSLogger.i(TAG,"==> mVideoView 调用了setVolume(Context context,int volume)设置视频源声音大小 ...volume:"+volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    private void setPlayRate(float rate) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setPlayRate(rate);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void setLooping(boolean looping) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setLooping(looping);
        }

        this.mSLKVideoViewLock.unlock();
    }

    /**
     * init calls this with mode 1 after building the player; before that it does nothing.
     */
    private void setVideoScalingMode(int mode) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setVideoScalingMode(mode);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void setVideoScaleRate(float rate) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setVideoScaleRate(rate);
        }

        this.mSLKVideoViewLock.unlock();
    }

    private void setVideoRotationMode(int mode) {
        this.mSLKVideoViewLock.lock();
        if(this.mVideoView != null) {
            this.mVideoView.setVideoRotationMode(mode);
        }

        this.mSLKVideoViewLock.unlock();
    }



    private View getView() {
        return this;
    }

    /**
     * ft is an order value as a string. It drops a name set before by selectBitRate; a name set
     * after it still takes priority, and ft is used only when that name matches nothing.
     */
    public void chooseBitrate(String ft){
        // Takes effect only when the next pull response is handled; the stream now playing does
        // not change.
        this.mCurrentFt = ft;
        this.mBitRateChineseName = "";
        SnSLogger.i(TAG,"==> mVideoView 调用了chooseBitrate(String ft)初始化时选择的码率(数字同拉流接口的order)，根据用户之前选择的码率 ft:"+ft);

    }

    /**
     * A non-empty name here takes priority over chooseBitrate. It stays in effect for every later
     * pull response until chooseBitrate or changeRate picks a rate by number.
     */
    public void selectBitRate(String bitRateChineseName){
        // Like chooseBitrate, this is read only when the next pull response arrives.
        this.mBitRateChineseName = bitRateChineseName;
        SnSLogger.i(TAG,"==> mVideoView 调用了selectBitRate(String bitRateChineseName)初始化时选择的码率(优先于chooseBitrate的数字，且如此码率找不到则直接用默认的兜底)，传入码率的中文 bitRateChineseName:"+ bitRateChineseName);

    }


    /**
     * 给sdk切换码率的接口，传入码率的数字
     * @param ft 码率的数字
     */
    public void changeRate(String ft){
        // An empty ft is ignored. The same ft while STARTED (4) does nothing, but the same ft in
        // any other status still pulls again; for example, ft "2" while paused on "2" stops and
        // re-requests.
        if(StringUtil.isEmpty(ft)){
            SnSLogger.i(TAG,"==> mVideoView 调用了changeRate 但切换码率但是ft是null空的");
            return;
        }

        if(ft.equals(this.mCurrentFt) && 4 == mMediaPlayStatus){
            SnSLogger.i(TAG,"==> mVideoView 调用了chooseBitrate(String ft)切换码率 但当前码率就是mCurrentFt:"+mCurrentFt+" 而目标的码率ft:"+ft+" 直接return..");
            return;
        }
        if(16 == mMediaPlayStatus || 4 == mMediaPlayStatus ){
            SnSLogger.i(TAG,"==> mVideoView 调用了changeRate 但切换码率 视频在pause或者started状态，所以先stop停掉");
            this.stop(false); //如果当前mediaplayer不是stop或者suspend
        }
        SnSLogger.i(TAG,"==> mVideoView 调用了changeRate 准备切换码率,设置当前的码率mCurrentFt是:"+mCurrentFt+"  准备重新设置当前码率ft:"+ft+" 然后准备调用requestPullStreamAddress拉流,播放新的码率视频");

        // This is set before the request, because the response handler looks up this order value
        // to choose the URL. The name chosen at start is dropped, else it would win again.
        this.mCurrentFt = ft;
        this.mBitRateChineseName = "";

        requestPullStreamAddress();

    }

    public void prepayPlay(SnSLiveConfig snSLiveConfig){
        // The config must not be null, because its toString is logged before anything else. This
        // method stores the env type, app id, parsed room id and package, then sends the
        // room-status query. QueryLiveRoomStatusHandler decides whether the pull request follows.
        SnSLogger.i(TAG,"==> mVideoView 调用了prepayPlay(SnSLiveConfig liveConfig)，准备调用直播间状态接口查当前直播单的状态 liveConfig:"+snSLiveConfig.toString());
        // ENV_TYPE is a static field, so the new value applies to every request sent afterwards,
        // not just this view's.
        CommonRequestParamConstants.ENV_TYPE = snSLiveConfig.getEnvType();
        mAppId = snSLiveConfig.getAppId();
        mRoomId = NumberFormatUtil.String2Int(snSLiveConfig.getRoomId());
        mPkg = snSLiveConfig.getPkg();
        this.mSnSLiveConfig = snSLiveConfig;
        QueryLiveRoomStatusRequestParam param = new QueryLiveRoomStatusRequestParam();
        param.setAppId(snSLiveConfig.getAppId());
        param.setSign(snSLiveConfig.getSign());
        // Sends the parsed int room id, the same value later used in pull requests and statistics.
        param.setRoomId(mRoomId);
        QueryLiveRoomStatusHandler queryLiveRoomStatusHandler = new QueryLiveRoomStatusHandler();
        QueryLiveRoomStatusRequest request = new QueryLiveRoomStatusRequest(param,queryLiveRoomStatusHandler);
        HttpRequestDispatcher.getInstance().sendRequest(request);

    }

    /**
     * Reads the ids stored by prepayPlay, plus the user name and token from the stored config on
     * each call. A new config therefore takes effect only through prepayPlay. The statistics
     * connect start is marked just before the request is dispatched.
     */
    private void requestPullStreamAddress(){
        SnSLogger.i(TAG,"==> mVideoView 调用了requestPullStreamAddress，准备调用拉流地址接口，查播放url地址");
        PullStreamAddressPostRequestParam param = new PullStreamAddressPostRequestParam();
        param.setAppId(mAppId);
        param.setRoomId(mRoomId);
        param.setPkg(mPkg);
        param.setUsername(mSnSLiveConfig.getUserName());
        param.setToken(mSnSLiveConfig.getToken());

        PullUrlHTTPRequestHandler handler = new PullUrlHTTPRequestHandler();
        PullStreamAddressGetRequest request = new PullStreamAddressGetRequest(param, handler);
        this.mStatisticsHelper.onPullUrlAddressBegin();//流媒体onConnect的
        HttpRequestDispatcher.getInstance().sendRequest(request);
    }

    /**
     * 根据新的拉流接口找默认码率
     * @param pullUrls
     * @return
     */
    private PullUrlDataBean.PullUrlBean getDefaultPullUrl(List<PullUrlDataBean.PullUrlBean> pullUrls){
        //优先选超清，找不到依次找高清、普清、流畅、极清、蓝光、原画
        PullUrlDataBean.PullUrlBean pullUrl =  findFixPullUrl(pullUrls,"\u8d85\u6e05");
        // Each name is tried only when every earlier one is missing. The result is null when none
        // of the seven names appears, which the response handler turns into ERROR_GAIN_PULL_URL.
        if(pullUrl == null){
            pullUrl =  findFixPullUrl(pullUrls, "\u9ad8\u6e05");
            if(pullUrl == null){
                pullUrl =  findFixPullUrl(pullUrls, "\u666e\u6e05");
                if(pullUrl == null){
                    pullUrl =  findFixPullUrl(pullUrls, "\u6d41\u7545");
                    if(pullUrl == null){
                        pullUrl =  findFixPullUrl(pullUrls, "\u6781\u6e05");
                        if(pullUrl == null){
                            pullUrl =  findFixPullUrl(pullUrls, "\u84dd\u5149");
                            if(pullUrl == null){
                                pullUrl =  findFixPullUrl(pullUrls, "\u539f\u753b");
                            }
                        }
                    }
                }

            }
        }
        return pullUrl;
    }

    /**
     * 按码率名称查找拉流地址，找不到返回null
     * @param pullUrls
     * @return
     */
    private PullUrlDataBean.PullUrlBean findFixPullUrl(List<PullUrlDataBean.PullUrlBean> pullUrls,String br){
        // Uses an exact, case-sensitive equals on the name, and the first match in list order
        // wins. Callers pass only the sorted, non-empty list.
        PullUrlDataBean.PullUrlBean pullUrl = null;
        for (PullUrlDataBean.PullUrlBean pullUrlBean:pullUrls){
            if(br.equals(pullUrlBean.getName())){
                pullUrl = pullUrlBean;
                break;
            }
        }
        return pullUrl;
    }

    /**
     * Parses the pull-URL reply and picks the stream URL. On success it posts
     * GAIN_PLAY_URL_SUCCESS with the URL, a 902 error code posts ERROR_OVER_SEA, and the other
     * failures post ERROR_GAIN_PULL_URL.
     */
    private class PullUrlHTTPRequestHandler extends HttpResponseHandler {
        @Override
        public void onResponse(int statusCode, final String responseStr) {
            PullUrlDataBean pullUrlDataBean = null;
            if(HttpURLConnection.HTTP_OK == statusCode ){
                BaseResponseBean baseResponseBean = null;
                try {
                    baseResponseBean = new Gson().fromJson(responseStr,new TypeToken<BaseResponseBean<PullUrlDataBean>>() {}.getType());
                    SnSLogger.i(TAG,"==> mVideoView PullUrlHTTPRequestHandler拉流地址返回报文 response:"+responseStr);
                }catch (Exception e){
                    // A parse exception is replaced by an empty bean, so the checks below run on
                    // it instead of the exception escaping the handler.
                    baseResponseBean = new BaseResponseBean();
                    SnSLogger.i(TAG,"==> mVideoView PullUrlHTTPRequestHandler拉流地址返回报文 response:"+responseStr+" 异常了e:"+e.getMessage());
                }
                if("true".equals(baseResponseBean.getOk())){
                    pullUrlDataBean = (PullUrlDataBean)baseResponseBean.getData();

                    if(pullUrlDataBean != null){
                        List<PullUrlDataBean.PullUrlBean> pullUrls =  pullUrlDataBean.getPullUrls();

                        // 2 按order排序
                        if(pullUrls != null){
                            // Sorts ascending by order in place, so orders 3, 1, 2 become 1, 2, 3.
                            // The stored list and the scans below therefore follow order, and
                            // findFixPullUrl picks the lowest order among duplicate names.
                            Collections.sort(pullUrls, new Comparator<PullUrlDataBean.PullUrlBean>() {
                                @Override
                                public int compare(PullUrlDataBean.PullUrlBean a, PullUrlDataBean.PullUrlBean b) {
                                    return Integer.valueOf(a.getOrder()).compareTo(Integer.valueOf(b.getOrder()));
                                }
                            });
                        }
                        SnSLiveVideoView.this.mAllPullUrls = pullUrls; //存储拉流全部返回值

                        // 3 如果list为空或者为null
                        if( pullUrls == null || pullUrls.size() <= 0){
                            myHandler.sendEmptyMessage(ERROR_GAIN_PULL_URL);
                            return;
                        }
                        //4 存储ft支持列表
                        mAllFtsMap = new HashMap<>();
                        String currentPullUrl = ""; //初始化为空，防止后面异常
                        // A name match beats an order match, because the name check runs on every
                        // entry and overwrites, while the order check runs only while no URL is
                        // set. For example, with mCurrentFt "1", a name set on the entry with
                        // order 3, and orders 1, 2, 3: entry 1 sets the URL by order, then entry 3
                        // replaces it by name and mCurrentFt becomes "3".
                        for(PullUrlDataBean.PullUrlBean pullUrl : pullUrls){
                            int order = pullUrl.getOrder();
                            mAllFtsMap.put(order+"",pullUrl.getName());
                            String ft = order+"";//取出拉流的码率

                            //根据中文找，常用（换台场景）
                            if(!StringUtil.isEmpty(mBitRateChineseName) && mBitRateChineseName.equals(pullUrl.getName())){
                                currentPullUrl = pullUrl.getPullUrl();
                                mCurrentFt = pullUrl.getOrder()+"";
                            }

                            //根据order找
                            if(StringUtil.isEmpty(currentPullUrl) && ft.equals(mCurrentFt)) {
                                //找到码率数字对应的播放地址
                                currentPullUrl = pullUrl.getPullUrl();
                                mCurrentFt = pullUrl.getOrder()+"";
                            }
                        }

                        //5 如果没有播放地址，则默认找一个默认的播放地址
                        if(StringUtil.isEmpty(currentPullUrl)) {
                            // Falls back when neither name nor order matched, or when the match
                            // had an empty URL. mCurrentFt then follows the fallback entry.
                            PullUrlDataBean.PullUrlBean pullUrlBean = getDefaultPullUrl(pullUrls);
                            if(pullUrlBean != null){
                                currentPullUrl = pullUrlBean.getPullUrl();
                                mCurrentFt = pullUrlBean.getOrder()+"";
                            }
                        }
                        if(!StringUtil.isEmpty(currentPullUrl)){ //保证播放地址不为空
                            // Looks up the name for mCurrentFt again for statistics, because the
                            // URL may have come from the order or fallback path, where no name was
                            // kept.
                            for(PullUrlDataBean.PullUrlBean pullUrl : pullUrls){
                                String ft = pullUrl.getOrder()+"";
                                if(ft.equals(mCurrentFt)) {
                                    String bitRateName = pullUrl.getName();
                                    mStatisticsHelper.setBr(bitRateName); //取出原来选择的提供给上报
                                }
                            }
                            mStatisticsHelper.setExt(mRoomId+"",pullUrlDataBean.getVideoId());
                            // The URL travels in message.obj. The handler sets it as the data
                            // source and then calls play().
                            Message message = myHandler.obtainMessage(GAIN_PLAY_URL_SUCCESS);
                            message.obj = currentPullUrl;
                            myHandler.sendMessage(message);
                        }else{
                            myHandler.sendEmptyMessage(ERROR_GAIN_PULL_URL);
                        }
                    }else{
                        myHandler.sendEmptyMessage(ERROR_GAIN_PULL_URL);
                    }

                }else{
                    // 902 版权方限制，当前内容播放区域为大陆地区
                    BaseResponseBean.ResponseErrorBean responseErrorBean = baseResponseBean.getError();
                    // A reply with no error body is treated like any other failure.
                    if(responseErrorBean != null){
                        if("902".equals(responseErrorBean.getCode())){
                            myHandler.sendEmptyMessage(ERROR_OVER_SEA);
                        }else{
                            myHandler.sendEmptyMessage(ERROR_GAIN_PULL_URL);
                        }
                        // Written with android Log only, so this line does not reach the file
                        // logger.
                        Log.i(TAG,"pull url error and message is:"+responseErrorBean.getMessage());
                    }else{
                        myHandler.sendEmptyMessage(ERROR_GAIN_PULL_URL);
                    }
                }
            }else{
                SnSLogger.i(TAG,"==> mVideoView PullUrlHTTPRequestHandler拉流地址返回的状态码不对 statusCode:"+statusCode);
                myHandler.sendEmptyMessage(ERROR_GAIN_PULL_URL);

            }
        }
    }
    /**
     * Continues to the pull request only when fbdStatus is 0 and playStatus is 1; any other pair
     * posts ERROR_NO_READY_PLAYING, which becomes onUnPlay. For example, playStatus 1 with
     * fbdStatus 1 gives onUnPlay.
     */
    private class QueryLiveRoomStatusHandler extends HttpResponseHandler {
        @Override
        public void onResponse(int statusCode, final String responseStr) {
            QueryLiveRoomStatusBean queryLiveRoomStatusBean = null;
            if(HttpURLConnection.HTTP_OK == statusCode ){
                BaseResponseBean baseResponseBean = null;
                try {
                    baseResponseBean = new Gson().fromJson(responseStr,new TypeToken<BaseResponseBean<QueryLiveRoomStatusBean>>() {}.getType());
                    SnSLogger.i(TAG,"==> mVideoView QueryLiveRoomStatusHandler直播状态返回报文 response:"+responseStr);
                }catch (Exception e){
                    baseResponseBean = new BaseResponseBean();
                    SnSLogger.i(TAG,"==> mVideoView QueryLiveRoomStatusHandler直播状态返回报文 response:"+responseStr+" 异常了e:"+e.getMessage());
                }
                if("true".equals(baseResponseBean.getOk())){
                    queryLiveRoomStatusBean = (QueryLiveRoomStatusBean)baseResponseBean.getData();
                    if(queryLiveRoomStatusBean != null){
                        int playStatus = queryLiveRoomStatusBean.getPlayStatus();
                        int fbdStatus = queryLiveRoomStatusBean.getFbdStatus();
                        if(fbdStatus==0 && 1 == playStatus){
                            // Uses the ids and config that prepayPlay stored just before sending
                            // this query.
                            requestPullStreamAddress();
                        }else{
                            myHandler.sendEmptyMessage(ERROR_NO_READY_PLAYING);
                        }
                    }
                }else{
                    myHandler.sendEmptyMessage(ERROR_GAIN_PULL_URL);
                }
            }else{
                SnSLogger.i(TAG,"==> mVideoView QueryLiveRoomStatusHandler直播状态返回的状态码不对 statusCode:"+statusCode);
                myHandler.sendEmptyMessage(ERROR_GAIN_PULL_URL);

            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view. The
     * listener and statistics calls below therefore run there, whichever thread posted the
     * message.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Player errors and pull failures share one path:
                // onErrorWithErrorType(ERROR_TYPE_OTHER) plus a statistics error.
                case ERROR_PLAY_STATUS://100
                case ERROR_GAIN_PULL_URL:
                    if(mSnSLiveListener != null){
                        mSnSLiveListener.onErrorWithErrorType(ERROR_TYPE_OTHER);
                    }
                    mStatisticsHelper.onError();
                    break;
                // A room that is not ready only calls onUnPlay and records no statistics error.
                case ERROR_NO_READY_PLAYING:
                    if(mSnSLiveListener!=null){
                        mSnSLiveListener.onUnPlay();
                    }
                    break;
                case GAIN_PLAY_URL_SUCCESS://200 成功拿到播放url
                    String currentPullUrl = (String)msg.obj;
                    SnSLogger.i(TAG,"==> mVideoView myHandler里拉流成功，准备setDataSource设置流地址起播 pullUrl:"+currentPullUrl);
                    // Sets the new source before play(). play then usually sees a non-paused
                    // status, such as 32 set by stop in replay or changeRate, and calls
                    // prepareAsync. onPrepared starts playback if the activity is visible.
                    setDataSource(currentPullUrl,7,"/sdcard/",3000);
                    play();
                    if(mSnSLiveListener != null){
                        // Reports the chosen order value and the full order-to-name map after each
                        // successful pull, so the host can offer the available rates.
                        mSnSLiveListener.onLegibilityGained(mCurrentFt,mAllFtsMap); //支持哪些fts? 业务自己取
                    }
                    break;
                case ERROR_OVER_SEA:
                    // A 902 reply from the pull service ends here, with the OVER_SEA type and a
                    // statistics error.
                    if(mSnSLiveListener != null){//海外漫游
                        mSnSLiveListener.onErrorWithErrorType(ERROR_TYPE_OVER_SEA);
                    }
                    mStatisticsHelper.onError();
                    break;
                case INFO_BUFFERING_START://300
                    if(mSnSLiveListener != null){
                        mSnSLiveListener.onBuffering();//对应mediaplayer.h的INFO_BUFFERING_START
                    }
                    mStatisticsHelper.onBufferingStart();
                    break;
                case INFO_BUFFERING_END://301
                    if(mSnSLiveListener != null){//对应mediaplayer.h的INFO_BUFFERING_END
                        mSnSLiveListener.onBufferEnd();
                    }
                    mStatisticsHelper.onBufferingEnd();
                    break;
                case PLAY_STARTED://400
                    if(mSnSLiveListener != null){//对应mediaplayer.h的INFO_VIDEO_RENDERING_START
                        mSnSLiveListener.onStarted();
                    }
                    // Marks statistics as playing only once rendering has started, not when
                    // start() was called.
                    mStatisticsHelper.setPsts(StatisticsHelper.PLAY_STATUS_PLAYING);//流媒体的onPlay
                    break;
                case PLAY_PAUSED://401
                    if(mSnSLiveListener != null){
                        mSnSLiveListener.onPaused();
                    }
                    break;

                case PLAY_COMPLETED://402
                    if(mSnSLiveListener != null){
                        mSnSLiveListener.onCompleted();//目测直播没有complete
                    }
                    break;
            }
        }
    };
}
