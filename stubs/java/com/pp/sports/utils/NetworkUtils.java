// Stub: the maker's sports utils, connectivity of the device through the application context (hands on to the
// app's com.mivaro.allpersonlive.common.NetworkUtils).
package com.pp.sports.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.sports.modulepublic.common.ContextHolder;

public class NetworkUtils {

    private static Context context() {
        return ContextHolder.getInstance().getContext();
    }

    public static boolean isNetworkAvailable() {
        return com.mivaro.allpersonlive.common.NetworkUtils.isNetworkAvailable(context());
    }

    public static boolean isWifi() {
        return isWifiNetwork();
    }

    public static boolean isWifiNetwork() {
        return com.mivaro.allpersonlive.common.NetworkUtils.isWifiNetwork(context());
    }

    public static boolean isMobileNetwork() {
        return com.mivaro.allpersonlive.common.NetworkUtils.isMobileNetwork(context());
    }

    /** {type name, extra info (e.g. APN or SSID)} of the active network; empty strings when there is none. */
    public static String[] getNetworkInfo() {
        String[] infos = {"", ""};
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null) {
            infos[0] = String.valueOf(info.getTypeName());
            infos[1] = info.getExtraInfo() == null ? "" : info.getExtraInfo();
        }
        return infos;
    }
}
