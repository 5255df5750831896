/*
 * Implements every ILogger level method by forwarding to a single println that writes to Android
 * logcat; the varargs forms run String.format first. Subclasses change the output by overriding
 * println, open and close, which do nothing here.
 */
package com.mivaro.asnsplayersdk.log;

import android.util.Log;

/**
 * 输出到 logcat 的日志
 */
public class LogCatLogger implements ILogger {

    @Override
    public void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        // String.format throws on a malformed pattern or on arguments that don't match it, so the
        // logging call itself fails in that case.
        println(Log.VERBOSE, tag, String.format(msg, args));
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, String.format(msg, args));
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        println(Log.INFO, tag, String.format(msg, args));
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        println(Log.WARN, tag, String.format(msg, args));
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, String.format(msg, args));
    }

    @Override
    public void println(int level, String tag, String msg) {
        // String.valueOf turns a null message into the text "null", because Log.println rejects a
        // null message.
        Log.println(level, tag, String.valueOf(msg));
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
