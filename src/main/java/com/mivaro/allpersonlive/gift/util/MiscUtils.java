/*
 * Collects static helpers for screen metrics, lenient number parsing and rounding, click
 * throttling, login checks, time ranges, weekday numbers and amount formatting. Most helpers catch
 * their own exceptions and fall back to a default such as 0, "" or the input. compareNumbers has
 * no catch and passes parse errors to its caller. The recentClickTimes buffer is the only static
 * state, and isClickTooFrequent is synchronized on the class, so each shift-check-write on it runs
 * as one step.
 */
package com.mivaro.allpersonlive.gift.util;

import android.content.Context;
import android.text.TextUtils;

import com.pp.sports.utils.StringUtil;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.allpersonlive.common.LoginHelper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @des 基础工具类
 */

public class MiscUtils {
    public static int getScreenWidth(final Context context) {
        // Falls back to 0 if the resources or display metrics can't be read; getScreenHeight does
        // the same.
        int width = 0;
        try {
            width = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public static int getScreenHeight(final Context context) {
        int height = 0;
        try {
            height = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height id by reflection from the platform's internal R$dimen
            // class and resolves it to pixels. Any failure along the way leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int parseIntSafe(String s, int defaultVal) {
        // Null, blank or non-numeric input such as "12a" returns defaultVal.
        int result = defaultVal;
        try {
            result = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String trimSuffix(String s, int suffixLength) {
        String result = s;
        try {
            // Drops the last suffixLength characters, so ("12px", 2) gives "12". A negative
            // suffixLength, or one longer than the string, makes substring throw, and s comes back
            // unchanged.
            result = result.substring(0, result.length() - suffixLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This is the default two-slot buffer of accepted click times; its length sets how many clicks
     * fit in one span.
     */
    public static long[] recentClickTimes = new long[2];

    // 返回 true 表示在时间间隔内点击过于频繁
    public static synchronized boolean isClickTooFrequent(long[] recentClickTimes, long pastTimeSpanMillis) {
        // Shifting left drops the oldest time, so slot 0 becomes the oldest kept click. If that
        // click lies within the span, the call counts as too frequent and nothing is recorded;
        // otherwise now fills the last slot. With two slots and a 500ms span, after a click
        // accepted at 1000, one at 1300 is rejected (1000 ≥ 800) and one at 1600 is accepted (1000
        // < 1100).
        System.arraycopy(recentClickTimes, 1, recentClickTimes, 0, recentClickTimes.length - 1);
        boolean result = recentClickTimes[0] >= System.currentTimeMillis() - pastTimeSpanMillis;
        if (!result) {
            recentClickTimes[recentClickTimes.length - 1] = System.currentTimeMillis();
        }
        return result;
    }

    public static long parseLongSafe(String s) {
        long result = 0;
        try {
            // BigDecimal accepts decimals and exponents: "12.9" gives 12 with the fraction
            // truncated, and "1e3" gives 1000. Null or bad input gives 0.
            result = new BigDecimal(s).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static double roundToOneDecimal(double f) {
        double result = 0;
        try {
            // valueOf goes through the double's shortest decimal string, so 2.25 rounds half-up to
            // 2.3. NaN or infinity throws inside and yields 0.
            result = BigDecimal.valueOf(f).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int compareNumbers(String a, String b) {
        // Compares by numeric value, so "1.0" against "1.00" gives 0. Null or non-numeric input
        // throws to the caller.
        return new BigDecimal(a).compareTo(new BigDecimal(b));
    }

    public static boolean ensureLoggedIn() {
        // Returns the state from before the login request, so a caller who wasn't logged in gets
        // false even if login then succeeds.
        boolean isLogin = PPUserAccessManager.isLogin();
        if (!isLogin) {
            LoginHelper.login(null);
        }
        return isLogin;
    }

    public static boolean isInTimeRange(String nowTime, String startTime, String endTime, String format) {
        boolean res = false;

        try {

            // All three strings use the same pattern; a parse failure returns false.
            Date startDate = new SimpleDateFormat(format).parse(startTime);
            Date endDate = new SimpleDateFormat(format).parse(endTime);
            Date nowDate = new SimpleDateFormat(format).parse(nowTime);


            //定义日期实例
            Calendar dateNow = Calendar.getInstance();
            dateNow.setTime(nowDate);
            //定义日期实例
            Calendar dateStart = Calendar.getInstance();
            //设置日期起始时间
            dateStart.setTime(startDate);

            //定义日期实例
            Calendar dateEnd = Calendar.getInstance();
            dateEnd.setTime(endDate);
            // Both bounds are exclusive, so a time equal to start or end returns false. When start
            // is later than end ("22:00" to "02:00" under "HH:mm"), no time matches.
            if (dateNow.after(dateStart) && dateNow.before(dateEnd)) {
                res = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static String formatCurrentTime(String format) {
        String result = "";
        try {
            // A null or empty format, or an invalid pattern that makes SimpleDateFormat throw,
            // yields "".
            if (TextUtils.isEmpty(format)) {
                return result;
            }
            SimpleDateFormat df = new SimpleDateFormat(format);
            result = df.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
        }
        return result;
    }

    public static int getWeekdayNumber() {
        int result = -1;
        try {
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and the table maps these to Monday=1
            // through Sunday=7. Sunday gives index 0 and so 7; Wednesday (4) gives index 3 and so
            // 3.
            int[] days = {7, 1, 2, 3, 4, 5, 6};
            int index = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            if (index < 0) {
                index = 0;
            }
            result = days[index];
        } catch (Exception e) {
        }
        return result;
    }

    public static String safeText(String source) {
        String result = "";
        String value = StringUtil.format(source);
        // A null or empty result from StringUtil.format becomes "".
        if (!TextUtils.isEmpty(value)) {
            result = value;
        }
        return result;
    }

    // 超过 99999999 时换算为以亿为单位，保留两位小数
    public static String formatAmountInYi(String amount) {
        // The "- -" text passes through unchanged, as does anything Long.valueOf rejects, such as
        // "1.5".
        if (!"- -".equals(amount)) {
            try {
                long value = Long.valueOf(amount);
                // Values of 100000000 and up are divided by 100000000 and rounded half-up to two
                // places. doubleValue drops trailing zeros, so 150000000 gives "1.5" and 123456789
                // gives "1.23".
                if (value > 99999999) {
                    double desiredUnit = 1.0 * value / 100000000;
                    amount = new BigDecimal(desiredUnit).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return amount;
    }

}
