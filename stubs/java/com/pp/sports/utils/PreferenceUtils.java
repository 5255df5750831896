// Stub: the maker's sports utils, key-value preferences of the application (one preferences file).
package com.pp.sports.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.sports.modulepublic.common.ContextHolder;

public class PreferenceUtils {
    private static final String FILE = "pp_sports_preferences";

    private static SharedPreferences prefs() {
        return ContextHolder.getInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
