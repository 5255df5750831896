/*
 * Persists two kinds of strings: a network bitrate for each room id in the default store from
 * PreferencesUtils, and a role type for each email id plus match id in a separate named store.
 * Every method catches any exception and prints its trace, and the getters then fall back to the
 * empty string. clearAll wipes only the role store and leaves saved bitrates in place.
 */
package com.mivaro.allpersonlive.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.videoplayer.utils.PreferencesUtils;

public class LivePreferences {
    private static final String SHARE_NAME_ROLE = "PEOPLE_LIVE_ROLE_TYPE_SHARE_NAME";
    private static final String BITRATE_KEY_PREFIX = "PEOPLE_LIVE_NETWORK_BITRATE";
    private static final String ROLE_TYPE_KEY_PREFIX = "PEOPLE_LIVE_ROLE_TYPE";

    public static long lastCheckTime = 0;

    public static void saveNetworkBitrate(final Context ctx, final String roomID, final String bitrate) {
        try {
            SharedPreferences.Editor sp = PreferencesUtils.getEditor(ctx);
            sp.putString(BITRATE_KEY_PREFIX + roomID, bitrate);
            // commit writes synchronously and blocks the calling thread until the value is stored.
            sp.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getNetworkBitrate(final Context ctx, final String roomID) {
        try {
            return PreferencesUtils.getPreferences(ctx).getString(BITRATE_KEY_PREFIX + roomID, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveRoleType(final Context ctx, final String emailId, final String matchId, final String role) {
        try {
            // The key joins the prefix, email id and match id with no separator; for email "a" and
            // match "7" it is PEOPLE_LIVE_ROLE_TYPEa7.
            PreferencesUtils.setPreferences(ctx, SHARE_NAME_ROLE, ROLE_TYPE_KEY_PREFIX + emailId + matchId, role);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRoleType(String emailId, String matchId, final Context ctx) {
        try {
            return PreferencesUtils.getPreference(ctx, SHARE_NAME_ROLE, ROLE_TYPE_KEY_PREFIX + emailId + matchId, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void clearAll(final Context ctx) {
        try {
            // Opens the role store by the same name saveRoleType writes to, so it clears exactly
            // those entries.
            SharedPreferences sp = ctx.getSharedPreferences(SHARE_NAME_ROLE, Context.MODE_PRIVATE);
            if (sp != null) {
                sp.edit().clear().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
