package android.slkmedia.mediaplayerwidget;

import android.content.Context;

/**
 * Stand-in for the native SLK player's SurfaceView container (not available): behaves as the
 * VideoTextureView stand-in.
 */
public class VideoView extends VideoTextureView {

    public VideoView(Context context) {
        super(context);
    }
}
