// Stub: the maker's common module, list helpers and the image URL parameter helper.
package com.mivaro.sports.modulepublic.utils;

import android.text.TextUtils;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Appends a parameter to a network image URL ("?" first, then "&"); other paths are returned unchanged. */
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param) || !url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
