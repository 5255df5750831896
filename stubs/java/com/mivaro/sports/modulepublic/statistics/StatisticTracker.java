package com.mivaro.sports.modulepublic.statistics;

import android.content.Context;

/**
 * Stand-in for the host app's analytics: click tracking, handed on to PageTracker (logs only).
 */
public class StatisticTracker {
    public static void trackPageClick(Context context, String page, String event) {
        PageTracker.trackClick(context, page, event);
    }
}
