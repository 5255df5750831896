package android.slkmedia.mediaplayerwidget;

import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;

/**
 * Stand-in for the native SLK player's view contract (not available): what SnSLiveVideoView drives.
 */
public interface VideoViewInterface {

    View getView();

    void initialize();

    void initialize(MediaPlayer.MediaPlayerOptions options);

    void setDataSource(String url, int type);

    void setDataSource(String url, int type, int startPos);

    void setDataSource(String url, int type, String cacheDir, int bufferTime);

    void setMultiDataSource(MediaSource[] sources, int type);

    void setListener(VideoViewListener listener);

    void prepare();

    void prepareAsync();

    void prepareAsyncWithStartPos(int startPos);

    void start();

    void pause();

    void seekTo(int position);

    void seekToSource(int sourceIndex);

    void stop(boolean blackDisplay);

    void backWardRecordAsync(String recordPath);

    void backWardForWardRecordStart();

    void backWardForWardRecordEndAsync(String recordPath);

    void accurateRecordStart(String recordPath);

    void accurateRecordStart(MediaPlayer.AccurateRecorderOptions options);

    void accurateRecordStop(boolean stopFlag);

    void release();

    int getCurrentPosition();

    int getDuration();

    long getDownLoadSize();

    boolean isPlaying();

    void setFilter(int type, String filterDir);

    void setVolume(float volume);

    void setPlayRate(float rate);

    void setLooping(boolean looping);

    void setVideoScalingMode(int mode);

    void setVideoScaleRate(float rate);

    void setVideoRotationMode(int mode);
}
