package android.slkmedia.mediaplayerwidget;

/**
 * Stand-in for the native SLK player's container selector (not available).
 */
public class SLKVideoView {

    public static final int TEXTUREVIEW_CONTAINER = 1;
}
