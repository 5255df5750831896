// Stub: the maker's base UI module, log helper (hands on to com.pp.sports.utils.LogUtils).
package com.mivaro.baseui.utils;

import com.pp.sports.utils.LogUtils;

public class LogUtil {

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
