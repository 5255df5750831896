package android.slkmedia.mediaplayerwidget;

import android.content.Context;

/**
 * Stand-in for the native SLK player's GL container (not available): behaves as the
 * VideoTextureView stand-in.
 */
public class GLVideoView extends VideoTextureView {

    public GLVideoView(Context context) {
        super(context);
    }
}
