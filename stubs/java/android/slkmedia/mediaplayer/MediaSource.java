package android.slkmedia.mediaplayer;

/**
 * Stand-in for the native SLK player's multi-source entry (not available): an opaque bean.
 */
public class MediaSource {
}
