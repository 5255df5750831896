/*
 * Runs two checks for the on-screen navigation bar. One asks whether the device has such a bar at
 * all, from a framework resource or the menu key; the other asks whether a bar takes space right
 * now, by comparing display sizes.
 */
package com.mivaro.allpersonlive.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.ViewConfiguration;

/**
 * 虚拟导航栏工具
 */
public class NavigationBarUtil {

    /**
     * 设备是否带有虚拟导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework has no such resource; in that case a device
        // without a permanent menu key is taken to have an on-screen bar.
        if (id > 0) {
            return rs.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * 导航栏当前是否显示：屏幕真实尺寸大于应用可用尺寸
     */
    public static boolean isNavigationBarShowing(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // A difference on either axis counts, so a bar at the side in landscape is also found.
        return real.x > usable.x || real.y > usable.y;
    }
}
