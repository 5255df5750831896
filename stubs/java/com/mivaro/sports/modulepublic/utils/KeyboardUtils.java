// Stub: the maker's common module, soft keyboard height: measured from the window's visible frame and kept in
// preferences per key.
package com.mivaro.sports.modulepublic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class KeyboardUtils {
    private static final String PREFS = "modulepublic_keyboard";

    /** Height of the shown keyboard in pixels (0 when hidden); a positive height is saved under key. */
    public static int measureAndSaveKeyboardHeight(Activity activity, int key) {
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        int height = decor.getRootView().getHeight() - frame.bottom;
        if (height <= 0) {
            return 0;
        }
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("height_" + key, height).apply();
        return height;
    }

    public static int getSavedKeyboardHeight(Context context, int defaultHeight, int key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("height_" + key, defaultHeight);
    }
}
