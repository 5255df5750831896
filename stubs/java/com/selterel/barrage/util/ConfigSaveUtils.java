// Stub: the maker's barrage (danmaku) library, written from its callers: barrage settings kept in SharedPreferences
// under a key.
package com.selterel.barrage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selterel.barrage.bean.BarrageConfig;

public class ConfigSaveUtils {
    private static final String PREFS = "barrage_config";

    /** The settings saved under key, or null when none were saved. */
    public static BarrageConfig getConfig(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains(key + ".location")) {
            return null;
        }
        return new BarrageConfig.Builder()
                .setLocation(sp.getInt(key + ".location", BarrageConfig.LOCATION_TOP))
                .setTextSize(sp.getFloat(key + ".textSize", 1f))
                .setTransparency(sp.getFloat(key + ".transparency", 1f))
                .build();
    }

    public static void saveConfig(Context context, String key, BarrageConfig config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(key + ".location", config.getLocation())
                .putFloat(key + ".textSize", config.getTextSize())
                .putFloat(key + ".transparency", config.getTransparency())
                .apply();
    }
}
