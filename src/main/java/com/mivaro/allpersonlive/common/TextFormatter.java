/*
 * Turns server strings into display text: number parsing with defaults, counts of ten thousand or
 * more with one decimal and a 万 suffix, ban durations in minutes as localized minute, hour, day or
 * forever text, and role codes as localized role names. Both formatters go through the parse
 * helpers, so formatBanDuration treats null, empty or non-numeric input as 0, while formatCount
 * returns such input unchanged.
 */
package com.mivaro.allpersonlive.common;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.allpersonlive.R;

public class TextFormatter {

    /**
     * Returns defaultValue for null or empty input and for text Long.parseLong rejects, such as
     * "12a" or a value past the long range, and the exception is only printed.
     */
    public static long parseLongOrDefault(String value, long defaultValue) {
        long data = defaultValue;
        try {
            if (!TextUtils.isEmpty(value)) {
                data = Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same as parseLongOrDefault but for int, so text beyond the int range also yields
     * defaultValue.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int data = defaultValue;
        try {
            if (!TextUtils.isEmpty(value)) {
                data = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String formatCount(Context context, String countString) {
        String result = "";
        StringBuilder countBuilder = new StringBuilder();
        long count = parseLongOrDefault(countString, 0);
        // Negative counts show as "0", and counts below 10000, including unparseable text read as
        // 0, return the original string.
        if (count < 0) {
            result = "0";
        } else {
            long unit = 10000;
            long units = count / unit;
            if (units >= 1) {
                //最多保留一位
                long countRemainder = count % unit;
                // Rounds the remainder to tenths of a unit: 123456 gives units 12, remainder 3456,
                // tenths round(3.456) = 3, so "12.3万", and 19960 gives round(9.96) = 10, carried
                // up to "2.0万".
                long tenths = Math.round(countRemainder * 1.0 / 1000);
                //四舍五入进位到整数部分
                if (tenths >= 10) {
                    units++;
                    tenths = 0;
                }
                result = countBuilder.append(units).append(".").append(tenths).append("万").toString();
            } else {
                result = countString;
            }
        }

        return result;
    }


    /**
     * 单位：分钟；小于0代表永久
     */
    public static String formatBanDuration(Context context, String durationString) {
        String result = "";
        int duration = TextFormatter.parseIntOrDefault(durationString, 0);
        // Integer division drops the rest: 90 minutes gives 90/60 = 1 hour, and 3000 minutes gives
        // 3000/60/24 = 2 days.
        if (duration < 0) {
            //永久

            result = context.getString(R.string.people_live_ban_forever);
        } else if (duration < 60) {
            //分钟
            result = context.getString(R.string.people_live_ban_minute, duration);
        } else if (duration / 60 < 24) {
            //小时
            int hours = duration / 60;
            result = context.getString(R.string.people_live_ban_hour, hours);

        } else {
            //天
            int days = duration / 60 / 24;
            result = context.getString(R.string.people_live_ban_day, days);
        }
        return result;
    }

    public static String getRoleName(Context context, String codeId) {
        String roleName = "";
        if (codeId == null) {
            return roleName;
        }
        // Unknown codes fall to default and return an empty string, the same as null.
        switch (codeId) {
            case "ROOM_ADMIN":
                roleName = context.getString(R.string.people_live_role_room_admin);
                break;
            case "ACTOR":
                roleName = context.getString(R.string.people_live_role_actor);
                break;
            case "SUPER_ADMIN":
                roleName = context.getString(R.string.people_live_role_super_admin);
                break;
            case "USER":
                roleName = context.getString(R.string.people_live_role_common_user);
                break;
            case "SYSTEM":
                roleName = context.getString(R.string.people_live_role_system);
                break;
            default:
                break;
        }
        return roleName;
    }
}
