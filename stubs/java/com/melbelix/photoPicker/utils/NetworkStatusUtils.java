package com.melbelix.photoPicker.utils;

import android.app.Activity;

/**
 * Stub (library not served): the photo picker's helper as BaseFragment names it; the same check
 * as LifecycleUtils.isActivityAlive.
 */
public class NetworkStatusUtils {
    public static boolean isActivityAlive(Activity activity) {
        return LifecycleUtils.isActivityAlive(activity);
    }
}
