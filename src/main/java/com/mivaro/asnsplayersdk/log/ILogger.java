/*
 * Declares a logging contract with no implementation here: ten tag-and-message methods, half of
 * them taking extra varargs arguments, a println that takes an explicit int level, and
 * parameterless open and close.
 */
package com.mivaro.asnsplayersdk.log;

/**
 * 此类的作用:日志接口
 */
public interface ILogger {

    void v(final String tag, final String msg);

    void d(final String tag, final String msg);

    void i(final String tag, final String msg);

    void w(final String tag, final String msg);

    void e(final String tag, final String msg);

    void v(final String tag, final String msg, final Object... args);

    void d(final String tag, final String msg, final Object... args);

    void i(final String tag, final String msg, final Object... args);

    void w(final String tag, final String msg, final Object... args);

    void e(final String tag, final String msg, final Object... args);

    void println(final int level, final String tag, final String msg);

    void open();

    void close();

}
