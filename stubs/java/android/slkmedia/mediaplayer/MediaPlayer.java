package android.slkmedia.mediaplayer;

/**
 * Stand-in for the native SLK media player (not available): only the option beans that
 * SnSLiveVideoView hands to VideoViewInterface.initialize / accurateRecordStart.
 */
public class MediaPlayer {

    public static class MediaPlayerOptions {
        public int mediaPlayerMode;
        public int recordMode;
        public int videoDecodeMode;
        public int externalRenderMode;
        public boolean isLoadMediaStreamer;
    }

    public static class AccurateRecorderOptions {
    }
}
