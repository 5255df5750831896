package com.mivaro.sports.modulepublic.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the host app's analytics (page views, clicks, events), the one PageTracker every
 * caller imports; StatisticTracker and StatisticsUtil hand on to it. Records nothing, only logs.
 */
public class PageTracker {
    private static final String TAG = "PageTracker";

    public static void onPageStart(String page, Context context) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page, Context context) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String page, String event) {
        Log.d(TAG, "event " + page + " " + event);
    }

    public static void trackClick(Context context, String page, String event) {
        Log.d(TAG, "click " + page + " " + event);
    }

    public static void trackEvent(Context context, String page, String event) {
        onEvent(context, page, event);
    }

    public static void trackEvent(Context context, String page, String event, Map<String, String> params) {
        Log.d(TAG, "event " + page + " " + event + " " + params);
    }

    public static void trackEventWithParams(Context context, String page, String event, Map<String, String> params) {
        trackEvent(context, page, event, params);
    }

    public static void track(Context context, String page, String event) {
        onEvent(context, page, event);
    }
}
