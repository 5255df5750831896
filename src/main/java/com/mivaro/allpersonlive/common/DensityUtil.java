/*
 * Converts between dp, px and sp with the display metrics of the given context, and pads a title
 * bar so that it clears the status bar. dip2px, dp2px and dpToPx all share one rounding path, and
 * adjustTopBar makes the same call as fitTitleBarToStatusBar.
 */
package com.mivaro.allpersonlive.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.allpersonlive.gift.util.MiscUtils;

/**
 * dp/px/sp 转换与状态栏工具
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dipToPx(context, dpValue) + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static float dipToPx(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so the result changes with the system text
        // size setting.
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getStatusBarHeight(Context context) {
        return MiscUtils.getStatusBarHeight(context);
    }

    /**
     * 沉浸式状态栏下，标题栏顶部让出状态栏的高度
     */
    public static void fitTitleBarToStatusBar(View titleBar, Activity activity) {
        if (titleBar == null || activity == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        // Only a fixed height grows; match_parent and wrap_content are negative constants and are
        // left alone.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            titleBar.setLayoutParams(lp);
        }
        // The status bar height is added on top of the current padding, so each call pushes the
        // content down by one more status bar height.
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public static void adjustTopBar(View topBarView, Activity activity) {
        fitTitleBarToStatusBar(topBarView, activity);
    }
}
