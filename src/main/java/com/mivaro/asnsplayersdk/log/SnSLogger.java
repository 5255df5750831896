/*
 * Static fan-out of log calls to every registered ILogger, offering only the info and error
 * levels. The copy-on-write list lets logging iterate while another thread adds or removes a
 * logger.
 */
package com.mivaro.asnsplayersdk.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志分发：把日志交给所有已添加的 ILogger；添加时 open，移除时 close
 */
public class SnSLogger {

    private static final List<ILogger> LOGGERS = new CopyOnWriteArrayList<>();

    public static void addLogger(ILogger logger) {
        // Each logger is opened once before it can receive lines; a logger already in the list by
        // equals is ignored.
        if (logger != null && !LOGGERS.contains(logger)) {
            logger.open();
            LOGGERS.add(logger);
        }
    }

    public static void removeLogger(ILogger logger) {
        if (LOGGERS.remove(logger)) {
            logger.close();
        }
    }

    public static void i(String tag, String msg) {
        for (ILogger logger : LOGGERS) {
            logger.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        for (ILogger logger : LOGGERS) {
            logger.e(tag, msg);
        }
    }
}
