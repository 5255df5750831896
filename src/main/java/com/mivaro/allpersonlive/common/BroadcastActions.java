/*
 * Supplies three fixed lists of broadcast intent action strings: alarm-start actions from various
 * clock apps, the matching alarm-finished actions, and network and connectivity change actions.
 * Each getter builds a new mutable list on every call, so a caller can add to or register the
 * result without affecting later calls. The three lists share no state and need no call order.
 */
package com.mivaro.allpersonlive.common;

import java.util.ArrayList;
import java.util.List;

public class BroadcastActions {
    public BroadcastActions() {
    }

    /**
     * Returns twelve alarm-alert actions covering stock and vendor clock packages, as a fresh
     * ArrayList per call, so changes the caller makes do not persist.
     */
    public static List<String> getAlarmAlertActions() {
        ArrayList actions = new ArrayList();
        actions.add("com.android.deskclock.ALARM_ALERT");
        actions.add("com.android.alarmclock.ALARM_ALERT");
        actions.add("com.lge.clock.alarmclock.ALARM_ALERT");
        actions.add("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
        actions.add("com.sonyericsson.alarm.ALARM_ALERT");
        actions.add("com.htc.android.worldclock.ALARM_ALERT");
        actions.add("com.lenovomobile.deskclock.ALARM_ALERT");
        actions.add("com.cn.google.AlertClock.ALARM_ALERT");
        actions.add("com.htc.android.worldclock.intent.action.ALARM_ALERT");
        actions.add("com.lenovo.deskclock.ALARM_ALERT");
        actions.add("com.oppo.alarmclock.alarmclock.ALARM_ALERT");
        actions.add("com.zdworks.android.zdclock.ACTION_ALARM_ALERT");
        return actions;
    }

    /**
     * Returns fourteen done actions, more than the alert list has, including two alarm_killed
     * forms, one of them with no package prefix at all.
     */
    public static List<String> getAlarmDoneActions() {
        ArrayList actions = new ArrayList();
        actions.add("com.android.deskclock.ALARM_DONE");
        actions.add("com.android.alarmclock.ALARM_DONE");
        actions.add("com.lge.clock.alarmclock.ALARM_DONE");
        actions.add("com.samsung.sec.android.clockpackage.alarm.ALARM_DONE");
        actions.add("com.sonyericsson.alarm.ALARM_DONE");
        actions.add("com.htc.android.worldclock.ALARM_DONE");
        actions.add("com.htc.worldclock.ALARM_DONE");
        actions.add("com.lenovomobile.deskclock.ALARM_DONE");
        actions.add("com.cn.google.AlertClock.ALARM_DONE");
        actions.add("com.htc.android.worldclock.intent.action.ALARM_DONE");
        actions.add("com.lenovo.deskclock.ALARM_DONE");
        actions.add("com.oppo.alarmclock.alarmclock.ALARM_DONE");
        actions.add("com.android.alarmclock.alarm_killed");
        actions.add("alarm_killed");
        return actions;
    }

    /**
     * Mixes ethernet, connectivity and Wi-Fi actions so that one receiver can react to any link
     * change; the returned list has six entries.
     */
    public static List<String> getNetworkChangeActions() {
        ArrayList actions = new ArrayList();
        actions.add("android.net.ethernet.ETHERNET_STATE_CHANGED");
        actions.add("android.net.ethernet.STATE_CHANGE");
        actions.add("android.net.conn.CONNECTIVITY_CHANGE");
        actions.add("android.net.wifi.WIFI_STATE_CHANGED");
        actions.add("android.net.wifi.STATE_CHANGE");
        actions.add("android.net.wifi.STATE_CHANGE");
        return actions;
    }
}
