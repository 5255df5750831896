/*
 * Reads phone identity values from TelephonyManager: the subscriber id, a device id, and a carrier
 * name derived from the subscriber id prefix. getDeviceId2 checks the stored preference first,
 * falls back to the telephony device id, then to a random UUID, and saves whatever it picked so
 * later calls return the same value. A failure in either lookup is printed and turned into an
 * empty string.
 */
package com.mivaro.allpersonlive.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pp.sports.utils.PreferenceUtils;

import java.util.UUID;

public class DeviceInfo {
    private static final String CARRIER_NAME_1 = "中国移动";
    private static final String CARRIER_NAME_2 = "中国联通";
    private static final String CARRIER_NAME_3 = "中国电信";

    public static String getSubscriberId2(Context context) {
        String subscriberId = "";
        try {
            // Any exception here, such as a missing permission, ends in an empty string, while the
            // telephony call itself may return null, which getCarrierName checks for.
            subscriberId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            subscriberId = "";
        }
        return subscriberId;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            deviceId = PreferenceUtils.getString("PREF_DEVICE_ID");

            if (TextUtils.isEmpty(deviceId)) {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();

                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                }
                // Written only when the preference was empty, so the first value chosen, telephony
                // id or UUID, is the one kept.
                PreferenceUtils.putString("PREF_DEVICE_ID", deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取运营商名称
     * 中国移动  中国联通   中国电信
     */
    public static String getCarrierName(Context context) {
        String carrierName = "";
        String subscriberId = getSubscriberId2(context);
        if (subscriberId == null)
            return carrierName;

        // Compares the leading five digits of the subscriber id against fixed lists, e.g. an id
        // starting 46001 gives CARRIER_NAME_2, while an empty or unmatched id returns an empty
        // string.
        if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007"))
            carrierName = CARRIER_NAME_1;
        else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006"))
            carrierName = CARRIER_NAME_2;
        else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005") || subscriberId.startsWith("46011"))
            carrierName = CARRIER_NAME_3;
        return carrierName;
    }


}
