// Stub: the maker's sports utils, tap debouncing: true when the previous accepted tap was less than the window
// (default 500 ms) ago; such a tap is not recorded.
package com.pp.sports.utils;

public class ClickUtils {
    private static final int DEFAULT_WINDOW = 500;
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_WINDOW);
    }

    public static synchronized boolean isFastClick(int windowMs) {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < windowMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_WINDOW);
    }

    public static synchronized boolean isFastDoubleClick(int windowMs) {
        long now = System.currentTimeMillis();
        if (lastDoubleClickTime != 0 && now - lastDoubleClickTime < windowMs) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }
}
