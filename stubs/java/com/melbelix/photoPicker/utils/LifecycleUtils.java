package com.melbelix.photoPicker.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Stub (library not served): the photo picker's lifecycle helper: whether an activity is still
 * usable (there, not finishing, not destroyed).
 */
public class LifecycleUtils {
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }
}
