// Stub: the maker's base UI module, logger (hands on to com.pp.sports.utils.LogUtils).
package com.mivaro.baseui.log;

import com.pp.sports.utils.LogUtils;

public class Logger {

    public static void debug(Object tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils.info(tag, msg);
    }
}
