/*
 * Static access to one private SharedPreferences file; ResourceDownloader uses it to remember
 * which resource version is stored under each key. Every call fetches the application context from
 * AllPersonLiveApp, and when that is null, writes and removals are skipped without notice.
 */
package com.mivaro.allpersonlive.gift.effect;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.allpersonlive.AllPersonLiveApp;

public class GiftPrefs {

    private final static String PREFS_NAME = "com.mivaro.allpersonlive.gift.lwf";

    public static void saveString(String key, String value) {
        Context context = AllPersonLiveApp.getAppContext();
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            // apply() updates memory at once and writes to disk in the background, so a following
            // getString already sees the value.
            editor.apply();
        }
    }

    /**
     * Returns "" rather than defaultValue when there is no application context.
     */
    public static String getString(String key, String defaultValue) {
        Context context = AllPersonLiveApp.getAppContext();
        if (context == null) {
            return "";
        }
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }


    public static void removeString(String key) {
        Context context = AllPersonLiveApp.getAppContext();
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(key);
            editor.apply();
        }
    }

}
