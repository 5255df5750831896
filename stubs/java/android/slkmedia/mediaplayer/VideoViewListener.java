package android.slkmedia.mediaplayer;

/**
 * Stand-in for the native SLK player's event listener (not available).
 * onInfo(301, status bits) reports the player status, 401/402 buffering start/end, 403 first frame.
 */
public interface VideoViewListener {

    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int info, int extra);

    void onVideoSizeChanged(int width, int height);

    void onCompletion();

    void onBufferingUpdate(int percent);

    void OnSeekComplete();
}
