/*
 * Small helpers for the live feature: opening a route URL through RouteUtils, gating entry to the
 * live page on click rate and login, and logging to SnSLogger, with extra output through LogUtils
 * outside production.
 */
package com.mivaro.allpersonlive.common;

import android.content.Context;
import android.text.TextUtils;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.LogUtils;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.asnsplayersdk.log.SnSLogger;
import com.mivaro.sports.modulepublic.utils.RouteUtils;

public class LiveUtils {

    public static void openNativePage(Context context, String nativeUrl) {
        // Null or empty URLs are ignored instead of being passed to the router.
        if (!TextUtils.isEmpty(nativeUrl)) {
            RouteUtils.open(nativeUrl, context, "native", false);
        }
    }

    public static void checkAndOpenLive(Context context) {
        // Repeat taps within ClickUtils' fast-click window are dropped before any login check.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!LoginHelper.isLoggedIn()) {
            // When the user is not logged in, only the login flow starts, and this call does not
            // open the live page afterwards.
            LoginHelper.login(null);
        } else {
            LiveUtils.openNativePage(context, UrlConfig.currencyUrl);
        }
    }

    public static void logInfo(String tag, String msg) {
        // Both branches send to SnSLogger, and only non-production builds also write through
        // LogUtils.
        if (UrlConfig.isProduction) {
            SnSLogger.i(tag, msg);
        } else {
            SnSLogger.i(tag, msg);
            LogUtils.info(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (UrlConfig.isProduction) {
            SnSLogger.e(tag, msg);
        } else {
            SnSLogger.e(tag, msg);
            LogUtils.error(tag, msg);
        }
    }

}
