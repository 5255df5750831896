/*
 * Stores two carrier flags, whether the toast was shown and whether the tip view was shown and
 * clicked, as booleans in shared preferences. Each flag has a query and a set method, and
 * resetCarrierShowFlag clears both.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.videoplayer.utils.PreferencesUtils;

/**
 * sp相关内容
 */

public class PlayerSharePrefUtils {
    private static final String TAG_CARRIER_TOAST_IS_SHOW = "tag_carrier_toast_is_show";//toast是否显示
    private static final String TAG_CARRIER_TIPVIEW_IS_SHOW_AND_CLICKED = "tag_carrier_tipview_is_show_and_clicked";//tipview显示且点击

    /**
     * commit writes at once; any exception is printed and swallowed, so a failed write keeps the
     * old value.
     */
    private static void saveBoolean(Context context, String key, boolean value){
        try {
            SharedPreferences.Editor editor = PreferencesUtils.getEditor(context);
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the key is absent and when reading throws.
     */
    private static boolean getBoolean(Context context, String key){
        boolean result = false;
        try {
            result = PreferencesUtils.getPreferences(context).getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets both flags back to false, the same state as before anything was saved.
     */
    public static void resetCarrierShowFlag(Context context){
        saveBoolean(context,TAG_CARRIER_TIPVIEW_IS_SHOW_AND_CLICKED, false);
        saveBoolean(context,TAG_CARRIER_TOAST_IS_SHOW, false);
    }

    public static boolean queryCarrierToastIsShow(Context context){
        return getBoolean(context, TAG_CARRIER_TOAST_IS_SHOW);
    }

    public static void setCarrierToastIsShow(Context context, boolean isShoe){
        saveBoolean(context, TAG_CARRIER_TOAST_IS_SHOW, isShoe);
    }

    public static boolean queryCarrierTipViewAndClickFlag(Context context){
        return getBoolean(context, TAG_CARRIER_TIPVIEW_IS_SHOW_AND_CLICKED);
    }

    public static void setCarrierTipViewAndClickFlag(Context context, boolean isShoe){
        saveBoolean(context, TAG_CARRIER_TIPVIEW_IS_SHOW_AND_CLICKED, isShoe);
    }

}
