package android.slkmedia.mediaplayerwidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the native SLK player view (the native player is not available): a black View that
 * takes the data source and runs the player's state machine, reporting preparing/prepared,
 * started (with buffering start/end and the first frame), paused, stopped and errors to its
 * VideoViewListener on the main thread. It decodes and draws nothing; a live source never completes.
 */
public class VideoTextureView extends View implements VideoViewInterface {

    private static final int INFO_MEDIA_PLAYER_STATUS = 301;
    private static final int INFO_BUFFERING_START = 401;
    private static final int INFO_BUFFERING_END = 402;
    private static final int INFO_VIDEO_RENDERING_START = 403;

    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 4;
    private static final int PAUSED = 16;
    private static final int STOPPED = 32;
    private static final int ERROR = 512;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoViewListener listener;
    private String dataSource;
    private int status = IDLE;
    private long startedAt;
    private long playedMs;

    public VideoTextureView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** No native library to load. */
    public static void setExternalLibraryDirectory(String directory) {
    }

    /** No native code that could crash. */
    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void initialize() {
        status = IDLE;
    }

    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        status = IDLE;
    }

    @Override
    public void setDataSource(String url, int type) {
        dataSource = url;
    }

    @Override
    public void setDataSource(String url, int type, int startPos) {
        dataSource = url;
    }

    @Override
    public void setDataSource(String url, int type, String cacheDir, int bufferTime) {
        dataSource = url;
    }

    /** Multi-source playback is not simulated: prepareAsync then reports an error. */
    @Override
    public void setMultiDataSource(MediaSource[] sources, int type) {
        dataSource = null;
    }

    @Override
    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void prepare() {
        prepareAsync();
    }

    @Override
    public void prepareAsync() {
        if (TextUtils.isEmpty(dataSource)) {
            status = ERROR;
            post(new Event() {
                void fire(VideoViewListener l) {
                    l.onInfo(INFO_MEDIA_PLAYER_STATUS, ERROR);
                    l.onError(1, 0);
                }
            });
            return;
        }
        status = PREPARED;
        post(new Event() {
            void fire(VideoViewListener l) {
                l.onInfo(INFO_MEDIA_PLAYER_STATUS, PREPARING);
                l.onInfo(INFO_MEDIA_PLAYER_STATUS, PREPARED);
                l.onPrepared();
            }
        });
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos) {
        prepareAsync();
    }

    @Override
    public void start() {
        if (status != PREPARED && status != PAUSED) {
            return;
        }
        final boolean firstStart = status == PREPARED;
        status = STARTED;
        startedAt = SystemClock.uptimeMillis();
        post(new Event() {
            void fire(VideoViewListener l) {
                l.onInfo(INFO_MEDIA_PLAYER_STATUS, STARTED);
                if (firstStart) {
                    l.onInfo(INFO_BUFFERING_START, 0);
                    // the first data arrives after the buffering start has been handled
                    post(new Event() {
                        void fire(VideoViewListener l) {
                            l.onBufferingUpdate(100);
                            l.onInfo(INFO_BUFFERING_END, 0);
                            l.onInfo(INFO_VIDEO_RENDERING_START, 0);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void pause() {
        if (status != STARTED) {
            return;
        }
        playedMs += SystemClock.uptimeMillis() - startedAt;
        status = PAUSED;
        info(PAUSED);
    }

    @Override
    public void seekTo(int position) {
        post(new Event() {
            void fire(VideoViewListener l) {
                l.OnSeekComplete();
            }
        });
    }

    @Override
    public void seekToSource(int sourceIndex) {
        seekTo(0);
    }

    @Override
    public void stop(boolean blackDisplay) {
        if (status == IDLE || status == STOPPED) {
            return;
        }
        if (status == STARTED) {
            playedMs += SystemClock.uptimeMillis() - startedAt;
        }
        handler.removeCallbacksAndMessages(null);
        status = STOPPED;
        info(STOPPED);
    }

    /** No recorder in the stand-in. */
    @Override
    public void backWardRecordAsync(String recordPath) {
    }

    @Override
    public void backWardForWardRecordStart() {
    }

    @Override
    public void backWardForWardRecordEndAsync(String recordPath) {
    }

    @Override
    public void accurateRecordStart(String recordPath) {
    }

    @Override
    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions options) {
    }

    @Override
    public void accurateRecordStop(boolean stopFlag) {
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        status = IDLE;
        listener = null;
        dataSource = null;
    }

    /** Milliseconds played so far. */
    @Override
    public int getCurrentPosition() {
        return (int) (playedMs + (status == STARTED ? SystemClock.uptimeMillis() - startedAt : 0));
    }

    /** A live source has no duration. */
    @Override
    public int getDuration() {
        return 0;
    }

    /** Nothing is downloaded. */
    @Override
    public long getDownLoadSize() {
        return 0L;
    }

    @Override
    public boolean isPlaying() {
        return status == STARTED;
    }

    /** Nothing is rendered or played out, so display and sound settings have no effect. */
    @Override
    public void setFilter(int type, String filterDir) {
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public void setPlayRate(float rate) {
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public void setVideoScalingMode(int mode) {
    }

    @Override
    public void setVideoScaleRate(float rate) {
    }

    @Override
    public void setVideoRotationMode(int mode) {
    }

    private void info(final int playerStatus) {
        post(new Event() {
            void fire(VideoViewListener l) {
                l.onInfo(INFO_MEDIA_PLAYER_STATUS, playerStatus);
            }
        });
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VideoViewListener l = listener;
                if (l != null) {
                    event.fire(l);
                }
            }
        });
    }

    private abstract static class Event {
        abstract void fire(VideoViewListener l);
    }
}
