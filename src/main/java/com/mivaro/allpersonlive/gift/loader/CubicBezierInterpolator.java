/*
 * Eases an animation fraction along a cubic Bézier curve that runs from (0,0) to (1,1) and is
 * shaped by two control points. For each input x it scans the curve parameter t in steps of STEP,
 * about 1/4096, until the curve's x reaches the input. It then returns the curve's y at that t.
 */
package com.mivaro.allpersonlive.gift.loader;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import java.math.BigDecimal;

/**
 * 三阶贝塞尔插值器
 */
public class CubicBezierInterpolator implements Interpolator {

    public static float STEP = 0.00024414062f;

    private PointF controlPoint1;
    private PointF controlPoint2;
    /**
     * Scan position kept between calls, so rising inputs resume where the last search stopped; it
     * is reset at inputs 0 and 1.
     */
    private int index = 0;

    public CubicBezierInterpolator(float cp1_x, float cp1_y, float cp2_x, float cp2_y) {
        controlPoint1 = new PointF();
        controlPoint1.x = cp1_x;
        controlPoint1.y = cp1_y;
        controlPoint2 = new PointF();
        controlPoint2.x = cp2_x;
        controlPoint2.y = cp2_y;
    }

    @Override
    public float getInterpolation(float x) {
        if (x == 0) {
            index = 0;
        }
        float sx = x;
        // Stops before i = 4095, so t stays below 1. An input smaller than the last one, with no
        // reset at 0 in between, matches at the stored index at once.
        for (int i = index; i < 4095; ++i) {
            sx = i * STEP;
            double val = bezier(toDouble(sx), toDouble(controlPoint1.x), toDouble(controlPoint2.x));
            if (val >= x) {
                index = i;
                break;
            }
        }
        double val = bezier(toDouble(sx), toDouble(controlPoint1.y), toDouble(controlPoint2.y));
        if (x == 1.0f) {
            index = 0;
        }
        return toFloat(val);
    }

    public static double bezier(double t, double a, double b) {
        return 3.0 * (1.0 - t) * (1.0 - t) * t * a + 3.0 * (1.0 - t) * t * t * b + t * t * t;
    }

    public double toDouble(float v) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(v));
        return bigDecimal.doubleValue();
    }

    public float toFloat(double v) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(v));
        return bigDecimal.floatValue();
    }
}
