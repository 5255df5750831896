/*
 * Turns epoch milliseconds into display strings using the device's default calendar and time zone.
 * getRelativeDayLabel decides whether a date is today, yesterday or tomorrow; formatDayAndTime and
 * formatFullDate build on it and fall back to a month-day resource string when it returns null.
 * Labels and weekday names come from string resources, while formatTime uses SimpleDateFormat with
 * the China locale.
 */
package com.mivaro.allpersonlive.common;

import android.content.Context;

import com.mivaro.allpersonlive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LiveTimeFormatter {

    /**
     * Compares day of year against now, so a label appears only within one day either side; the
     * two later branches cover the year boundary, where day of year starts over. Anything further
     * away returns null.
     */
    public static String getRelativeDayLabel(Context context, long dateMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(new Date(dateMillis));

        if (cal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR)) {
            // Within one year, a target on day 40 when today is day 41 gives dateDiff 1, which
            // means yesterday.
            int dateDiff = cal.get(Calendar.DAY_OF_YEAR) - targetCal.get(Calendar.DAY_OF_YEAR);
            if (dateDiff == 0) {
                return context.getString(R.string.people_live_today);
            } else if (dateDiff == 1) {
                return context.getString(R.string.people_live_yesterday);
            } else if (dateDiff == -1) {
                return context.getString(R.string.people_live_tomorrow);
            }
        } else if ((cal.get(Calendar.YEAR) - targetCal.get(Calendar.YEAR)) == 1) {
            // Today is day 1 and the target is the last day of the previous year, 365 or 366 from
            // getActualMaximum; this is the only cross-year yesterday.
            if (cal.get(Calendar.DAY_OF_YEAR) == cal.getMinimum(Calendar.DAY_OF_YEAR) &&
                    targetCal.get(Calendar.DAY_OF_YEAR) == targetCal.getActualMaximum(Calendar.DAY_OF_YEAR)) {
                return context.getString(R.string.people_live_yesterday);
            }
        } else if ((cal.get(Calendar.YEAR) - targetCal.get(Calendar.YEAR)) == -1) {
            // Today is the last day of this year and the target is day 1 of the next year, the
            // only cross-year tomorrow.
            if (cal.get(Calendar.DAY_OF_YEAR) == cal.getActualMaximum(Calendar.DAY_OF_YEAR) &&
                    targetCal.get(Calendar.DAY_OF_YEAR) == targetCal.getMinimum(Calendar.DAY_OF_YEAR)) {
                return context.getString(R.string.people_live_tomorrow);
            }
        }
        return null;
    }

    /**
     * Checks the same calendar day in the default time zone, not a 24-hour window, so 23:59 and
     * 00:01 of the next day count as different days.
     */
    public static boolean isSameDay(long dateMillis, long dateMillis2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateMillis));
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(new Date(dateMillis2));
        return cal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == targetCal.get(Calendar.DAY_OF_YEAR);
    }

    public static String getWeekdayName(Context context, long dateMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateMillis));
        // The switch covers all seven DAY_OF_WEEK values that Calendar returns, so every valid
        // date gets a name.
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        String weekdayName = null;
        switch (weekday) {
            case Calendar.SUNDAY:
                weekdayName = context.getString(R.string.people_live_sunday);
                break;
            case Calendar.MONDAY:
                weekdayName = context.getString(R.string.people_live_monday);
                break;
            case Calendar.TUESDAY:
                weekdayName = context.getString(R.string.people_live_tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekdayName = context.getString(R.string.people_live_wednesday);
                break;
            case Calendar.THURSDAY:
                weekdayName = context.getString(R.string.people_live_thursday);
                break;
            case Calendar.FRIDAY:
                weekdayName = context.getString(R.string.people_live_friday);
                break;
            case Calendar.SATURDAY:
                weekdayName = context.getString(R.string.people_live_saturday);
                break;
        }
        return weekdayName;
    }

    /**
     * 显示相对日期+时间（小时分钟）
     */
    public static String formatDayAndTime(Context context, long dateMillis) {
        StringBuilder sb = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        Date date = new Date(dateMillis);
        cal.setTime(date);

        // The HH:mm pattern gives a 24-hour clock, for example 21:05.
        String time = formatTime(dateMillis, "HH:mm");
        String relativeDay = getRelativeDayLabel(context, dateMillis);
        // Dates more than a day away get month and day from the people_live_date_mmdd resource,
        // adding one to MONTH because Calendar months start at 0; both branches put two spaces
        // before the time.
        if (relativeDay == null) {
            sb.append(context.getString(R.string.people_live_date_mmdd,
                    cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
            sb.append("  ");
            sb.append(time);
        } else {
            sb.append(relativeDay);
            sb.append("  ");
            sb.append(time);
        }
        return sb.toString();
    }

    /**
     * 显示全日期，MM月dd日+星期
     */
    public static String formatFullDate(Context context, long dateMillis) {
        StringBuilder sb = new StringBuilder();
        String relativeDay = getRelativeDayLabel(context, dateMillis);
        // Unlike formatDayAndTime, the relative label is added before the date instead of
        // replacing it, so today gives label, date and weekday.
        if (relativeDay != null) {
            sb.append(relativeDay);
            sb.append(" ");
        }
        Calendar cal = Calendar.getInstance();
        Date date = new Date(dateMillis);
        cal.setTime(date);

        sb.append(context.getString(R.string.people_live_date_mmdd,
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
        sb.append(" ");
        sb.append(getWeekdayName(context, dateMillis));

        return sb.toString();
    }

    public static String formatTime(long dateMillis, String format) {
        Date date = new Date(dateMillis);
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatTimeAfterHour(String format) {
        // Adds 3,600,000 ms, one hour, to the current time before formatting.
        return formatTime(System.currentTimeMillis() + 1 * 60 * 60 * 1000, format);
    }
}
