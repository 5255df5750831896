/*
 * Stand-in (stub) for the LWF gift-effect renderer, which is not served: what LwfGLSurface reports about
 * one play (files loaded, start, end, interruption).
 */
package com.mivaro.animation;

public interface SurfaceCallback {

    void onLoad(boolean success, String type, String tag, String dataId);

    void onPlayStart(Arg arg);

    void onPlayFinish(Arg arg);

    void onPlayInterrupt(Arg arg, int time);

    void onDirectionChanged(Arg arg, Direction dir);

    enum Direction {
        portrait, landscape
    }
}
