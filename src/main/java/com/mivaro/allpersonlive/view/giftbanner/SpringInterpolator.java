/*
 * Interpolator that overshoots 1 and then oscillates around it with decaying amplitude; factor
 * sets the oscillation period in input units.
 */
package com.mivaro.allpersonlive.view.giftbanner;

import android.view.animation.Interpolator;

/**
 * 自定义弹跳
 */

public class SpringInterpolator implements Interpolator {
    private float factor = 0.4f;

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 the sine is sin(−π/2) = −1, so the output starts at 0; at input 1 the 2^−10
        // decay keeps it within about 0.001 of 1.
        return (float)(Math.pow(2, -10.0 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
