/*
 * Returns the calling app's package name from the given Context.
 */
package com.mivaro.asnsplayersdk.util;

import android.content.Context;

/**
 * SDK获取App相关信息的工具类
 */
public class AppUtil {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
