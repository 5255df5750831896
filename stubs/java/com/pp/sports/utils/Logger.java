// Stub: the maker's sports utils, logger (hands on to LogUtils).
package com.pp.sports.utils;

public class Logger {

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
