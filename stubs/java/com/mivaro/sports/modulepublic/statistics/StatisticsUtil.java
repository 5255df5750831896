package com.mivaro.sports.modulepublic.statistics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the host app's analytics: page views and events with extra values, handed on to
 * PageTracker (logs only).
 */
public class StatisticsUtil {
    public static void onPageStart(String page, Map params, Context context) {
        PageTracker.onPageStart(page, context);
    }

    public static void onPageEnd(String page, Map params, Context context) {
        PageTracker.onPageEnd(page, context);
    }

    public static void onEvent(Context context, String page, String event) {
        PageTracker.onEvent(context, page, event);
    }
}
