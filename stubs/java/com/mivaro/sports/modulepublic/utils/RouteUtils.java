// Stub: the host app's page router (hands on to RouterUtils).
package com.mivaro.sports.modulepublic.utils;

import android.content.Context;

public class RouteUtils {

    public static void open(String url, Context context, String type, boolean b) {
        RouterUtils.openUrl(url, context, type, b);
    }
}
