/*
 * Stand-in (stub) for the LWF/GL gift-effect renderer, which is not served. A plain View that draws nothing:
 * play() checks that the effect's .ani file can be read, reports onLoad, onPlayStart and, after PLAY_MS of
 * (pausable) play time, onPlayFinish through the SurfaceCallback; the "surface" counts as created while the
 * view is attached to a window. Callbacks run on the main thread (play may be called from any thread).
 */
package com.mivaro.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.funzio.pure2D.lwf.LWFObject;

import java.io.File;
import java.io.InputStream;

public class LwfGLSurface extends View {

    /** How long one effect plays. */
    public static final int PLAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceCallback surfaceCallback;
    private OnSurfaceCreatedListener surfaceCreatedListener;
    private boolean surfaceCreated;
    private boolean destroyed;
    private boolean autoPlay = true;
    private boolean defaultPortrait = true;

    private Arg playingArg;
    private long playStartedAt;
    private long playedBeforePause;
    private boolean paused;
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            Arg arg = playingArg;
            playingArg = null;
            if (surfaceCallback != null) {
                surfaceCallback.onPlayFinish(arg);
            }
        }
    };

    public LwfGLSurface(Context context) {
        this(context, null);
    }

    public LwfGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        this.surfaceCallback = callback;
    }

    public void setOnSurfaceCreatedListener(OnSurfaceCreatedListener listener) {
        this.surfaceCreatedListener = listener;
    }

    public boolean isSurfaceCreated() {
        return surfaceCreated;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDefaultOrientation(boolean portrait) {
        this.defaultPortrait = portrait;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        surfaceCreated = true;
        destroyed = false;
        if (surfaceCreatedListener != null) {
            surfaceCreatedListener.onSurfaceCreated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        surfaceCreated = false;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        playingArg = null;
    }

    /**
     * Loads the effect's files and plays it. Without overlay, an effect still playing is interrupted first.
     */
    public void play(final LwfConfigs configs, final boolean overlay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || configs == null) {
                    return;
                }
                if (playingArg != null && !overlay) {
                    interrupt();
                }
                Arg arg = configs.getArg() != null ? configs.getArg() : new Arg();
                boolean loaded = canRead(configs);
                if (surfaceCallback != null) {
                    surfaceCallback.onLoad(loaded, arg.getClickType(), arg.getTag(), arg.getDataId());
                }
                if (!loaded) {
                    if (surfaceCallback != null) {
                        surfaceCallback.onPlayInterrupt(arg, 0);
                    }
                    return;
                }
                playingArg = arg;
                playStartedAt = SystemClock.uptimeMillis();
                playedBeforePause = 0;
                if (surfaceCallback != null) {
                    surfaceCallback.onPlayStart(arg);
                }
                if (paused) {
                    playStartedAt = 0;
                } else {
                    handler.postDelayed(finishRunnable, PLAY_MS);
                }
            }
        });
    }

    public void pauseAnimation() {
        paused = true;
        if (playingArg != null && playStartedAt != 0) {
            handler.removeCallbacks(finishRunnable);
            playedBeforePause += SystemClock.uptimeMillis() - playStartedAt;
            playStartedAt = 0;
        }
    }

    public void resumeAnimation() {
        paused = false;
        if (playingArg != null && playStartedAt == 0) {
            playStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(finishRunnable, Math.max(0, PLAY_MS - playedBeforePause));
        }
    }

    /**
     * A null object drops the current animation, which ends as interrupted.
     */
    public void setLwfObject(LWFObject object) {
        if (object == null && playingArg != null) {
            interrupt();
        }
    }

    /**
     * Nothing is drawn, so there is nothing to clear.
     */
    public void clearSurface() {
        invalidate();
    }

    /**
     * Stops for good: no callback is reported after this.
     */
    public void releaseAnimation() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        playingArg = null;
    }

    private void interrupt() {
        handler.removeCallbacks(finishRunnable);
        Arg arg = playingArg;
        long played = playedBeforePause + (playStartedAt != 0 ? SystemClock.uptimeMillis() - playStartedAt : 0);
        playingArg = null;
        if (surfaceCallback != null) {
            surfaceCallback.onPlayInterrupt(arg, (int) played);
        }
    }

    private boolean canRead(LwfConfigs configs) {
        String path = configs.getLwfPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!configs.isFromAsset()) {
            return new File(path).canRead();
        }
        try {
            InputStream in = getContext().getAssets().open(path);
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public interface OnSurfaceCreatedListener {
        void onSurfaceCreated();
    }
}
