// Stub: the maker's sports utils, draws the activity under a translucent status bar.
package com.pp.sports.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ViewUtils {

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }
}
