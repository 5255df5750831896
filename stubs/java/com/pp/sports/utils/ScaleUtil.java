// Stub: the maker's sports utils, dp to pixels with the application's display (hands on to the app's DensityUtil),
// and scale() from a 360-wide design to the screen width.
package com.pp.sports.utils;

import android.content.Context;

import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.sports.modulepublic.common.ContextHolder;

public class ScaleUtil {
    private static final float DESIGN_WIDTH = 360f;

    private static Context context() {
        return ContextHolder.getInstance().getContext();
    }

    public static float dpToPx(float dp) {
        return DensityUtil.dipToPx(context(), dp);
    }

    public static float dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dip2px(float dp) {
        return DensityUtil.dip2px(context(), dp);
    }

    public static int scale(int value) {
        return (int) (value * ScreenUtils.getScreenWidth() / DESIGN_WIDTH + 0.5f);
    }
}
