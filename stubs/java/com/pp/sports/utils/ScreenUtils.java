// Stub: the maker's sports utils, screen size from the application context.
package com.pp.sports.utils;

import com.mivaro.sports.modulepublic.common.ContextHolder;

public class ScreenUtils {

    public static int getScreenWidth() {
        return ContextHolder.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
