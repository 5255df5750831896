/*
 * Reports when the device is tilted into portrait or landscape relative to a landscape flag that
 * the caller keeps up to date. Readings from 0 to 30 or of 330 and above count as upright, and 230
 * to 310 as sideways; all other readings, including the unknown value -1, are ignored. A callback
 * fires only when the reading disagrees with the flag and the app's current configuration has not
 * already switched. Only setLandscape changes the flag, so the callback repeats on every matching
 * reading until the caller updates it.
 */
package com.mivaro.allpersonlive.logic.orientation;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.mivaro.sports.modulepublic.common.ContextHolder;

public class OrientationListener extends OrientationEventListener {
    /**
     * Compared with each reading to decide whether a switch should be reported.
     */
    private boolean landscape;
    private OrientationCallback callback;

    public OrientationListener(Context context) {
        super(context);
    }

    public OrientationListener(Context context, int rate) {
        super(context, rate);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {//固定为竖屏
            if (landscape) {//当前是横屏
                // Skips the report when the configuration from ContextHolder's context is already
                // portrait, so a stale flag alone does not trigger onPortrait.
                if (ContextHolder.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    return;
                }
                //横屏变竖屏
                if (callback != null) {
                    // Reached from the near-upright range while the flag says landscape; this path
                    // reports through onPortrait.
                    callback.onPortrait();
                }
            }
        } else if (orientation >= 230 && orientation <= 310) {//固定为横屏
            if (!landscape) {//当前是竖屏
                // Skips the report when the configuration is already landscape, the mirror of the
                // portrait check above.
                if (ContextHolder.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                //竖屏变横屏
                if (callback != null) {
                    // Reached from the sideways range while the flag says portrait; this path
                    // reports through onLandscape.
                    callback.onLandscape();
                }
            }
        }
    }

    public interface OrientationCallback {
        void onLandscape();

        void onPortrait();
    }
}
