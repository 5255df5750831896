// Stub: the host app's page router (not available): opens the URL with an ACTION_VIEW intent; a URL nothing on the
// device handles is logged and ignored.
package com.mivaro.sports.modulepublic.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class RouterUtils {

    public static void openUrl(String url, Context context, String type, boolean b) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("RouterUtils", "no page for " + url);
        }
    }
}
