// Stub: the host app's link router for adverts and banners (hands on to RouterUtils).
package com.mivaro.sports.modulepublic.utils;

import android.content.Context;

public class JumpUtils {

    public static void jump(String url, Context context, String type, boolean b) {
        RouterUtils.openUrl(url, context, type, b);
    }
}
