/*
 * Reads the active connection from ConnectivityManager and classifies it: whether any network is
 * up, whether it is Wi-Fi or mobile, which carrier serves a mobile link, and whether that link
 * uses a WAP proxy. Every public check goes through getActiveNetworkInfo, which turns a missing
 * service or any exception into null, so callers see no network rather than an error. Carrier and
 * WAP detection first match the lower-cased APN name from getExtraInfo, then ask isCtwapProxy, and
 * for the carrier only, fall back to the SIM carrier name from DeviceInfo. No state is kept
 * between calls.
 */
package com.mivaro.allpersonlive.common;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.pp.sports.utils.LogUtils;

public class NetworkUtils {
    /**
     * Carrier codes start at 5, above the NET_TYPE and NET_KIND values 0 to 3; OPERATOR_UNKNOWN
     * (-1) is also what getNetworkKind returns when nothing is connected.
     */
    public static final int OPERATOR_MOBILE = 5;// 移动
    public static final int OPERATOR_UNICOM = 6;// 联通
    public static final int OPERATOR_TELECOM = 7;// 电信
    public static final int OPERATOR_UNKNOWN = -1;// 未知

    public static final int NET_TYPE_MOBILE = 0;
    public static final int NET_TYPE_WIFI = 1;

    public static final int NET_KIND_WAP = 2;// wap网络
    public static final int NET_KIND_DIRECT = 3;// net网络

    private static final String PROXY_CTWAP = "ctwap";// 电信wap代理
    private static final String PROXY_CMWAP = "cmwap";// 移动wap代理
    private static final String PROXY_3GWAP = "3gwap";// 联通3gwap代理
    private static final String PROXY_UNIWAP = "uniwap";// 联通uniwap代理

    /**
     * Content URI of the preferred APN row, which isCtwapProxy queries only on API levels below
     * 14.
     */
    public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Matches the extra info case-insensitively, so "3GWAP" counts; no network, null extra info or
     * an exception all give false.
     */
    public static boolean isWap3gOrUniwap(Context context) {
        try {
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            if (networkInfo != null) {
                String extrainfo = networkInfo.getExtraInfo();
                if (extrainfo != null) {
                    return (PROXY_3GWAP.equalsIgnoreCase(extrainfo) || PROXY_UNIWAP.equalsIgnoreCase(extrainfo));
                }
            }
        } catch (Exception e) {
            LogUtils.debug("check 3GWAP error:", e.getMessage());
        }
        return false;
    }

    public static int getOperatorType(Context context) {
        int type = NET_TYPE_MOBILE;

        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network gives OPERATOR_UNKNOWN (-1).
        if (info == null) {
            type = OPERATOR_UNKNOWN;
        } else {
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                type = NET_TYPE_MOBILE;
            } else {
                String extrainfo = info.getExtraInfo();
                LogUtils.debug("extraInfo:", extrainfo);

                if (extrainfo != null) {
                    // Lowering the case once lets the equals checks below match APN names in any
                    // case; "CMNET" becomes "cmnet" and returns OPERATOR_MOBILE.
                    extrainfo = extrainfo.toLowerCase();

                    if (extrainfo.equals("cmnet") || extrainfo.equals(PROXY_CMWAP)) {
                        LogUtils.debug("运营商：", " ======>移动网络");
                        return OPERATOR_MOBILE;
                    } else if (extrainfo.equals(PROXY_3GWAP) || extrainfo.equals(PROXY_UNIWAP)
                            || extrainfo.equals("3gnet") || extrainfo.equals("uninet")) {
                        // 联通
                        LogUtils.debug("运营商：", " ======>联通网络");
                        return OPERATOR_UNICOM;
                    } else if (extrainfo.equals("ctnet") || extrainfo.equals(PROXY_CTWAP) || extrainfo.equals("ctlte")) {
                        LogUtils.debug("运营商：", " ======>电信网络");
                        return OPERATOR_TELECOM;
                    }
                }

                // APN names not matched above, including null, arrive here; on API 14 and later
                // this repeats the ctwap name check, and on older devices it reads the preferred
                // APN.
                if (isCtwapProxy(context, extrainfo)) {
                    type = OPERATOR_TELECOM;
                } else {
                    try {
                        // As a last resort, the SIM carrier name is matched exactly against three
                        // fixed names; an exception is logged, and the method then ends with
                        // NET_TYPE_MOBILE.
                        String carrerName = DeviceInfo.getCarrierName(context);
                        if (!TextUtils.isEmpty(carrerName)) {
                            if (carrerName.equals("中国移动")) {
                                LogUtils.debug("运营商：", " ======>中国移动");
                                return OPERATOR_MOBILE;
                            } else if (carrerName.equals("中国联通")) {
                                LogUtils.debug("运营商：", " ======>中国联通");
                                return OPERATOR_UNICOM;
                            } else if (carrerName.equals("中国电信")) {
                                LogUtils.debug("运营商：", " ======>中国电信");
                                return OPERATOR_TELECOM;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.debug("Exception:", e.getMessage());
                        e.printStackTrace();
                    }
                    type = NET_TYPE_MOBILE;
                }
            }
        }
        return type;
    }

    /**
     * For a mobile link it returns NET_KIND_WAP when the APN is cmwap, 3gwap or uniwap or
     * isCtwapProxy agrees, and NET_KIND_DIRECT otherwise; with no network it returns
     * OPERATOR_UNKNOWN (-1).
     */
    public static int getNetworkKind(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return OPERATOR_UNKNOWN;
        }
        int type = NET_TYPE_MOBILE;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            type = NET_TYPE_MOBILE;
        } else {
            // 移动联通wap
            String extrainfo = info.getExtraInfo();
            LogUtils.debug("extraInfo:", extrainfo);
            if (extrainfo != null) {
                extrainfo = extrainfo.toLowerCase();
                if (extrainfo.equals(PROXY_CMWAP) || extrainfo.equals(PROXY_3GWAP) || extrainfo.equals(PROXY_UNIWAP)) {
                    LogUtils.debug("网络:", " ======>移动联通wap网络");
                    return NET_KIND_WAP;
                }
            }

            if (isCtwapProxy(context, extrainfo)) {
                type = NET_KIND_WAP;
            } else {
                type = NET_KIND_DIRECT;
                LogUtils.debug("网络:", " ======>net网络");
            }
        }
        return type;
    }

    /**
     * True whenever ConnectivityManager reports an active network; any failure reading it gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null) {
            return true;
        }
        return false;
    }

    public static int getActiveNetworkType(Context context) {
        // -1 marks no active network, or a failure while reading it.
        int networkType = -1;
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null) {
            networkType = networkInfo.getType();
        }
        return networkType;
    }

    /**
     * Both this check and isWifiNetwork compare the raw type, so with no network each returns
     * false.
     */
    public static boolean isMobileNetwork(Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    // 是否为wifi状态
    public static boolean isWifiNetwork(Context context) {
        return ConnectivityManager.TYPE_WIFI == getActiveNetworkType(context);
    }

    // API 14 及以上按 extraInfo 判断，以下读取首选 APN 的用户名判断是否为电信wap
    private static boolean isCtwapProxy(Context context, String extraInfo) {
        // From API 14 only the APN name decides; below that the preferred APN row is queried, and
        // any exception during the query counts as false.
        if (Build.VERSION.SDK_INT >= 14) {
            return extraInfo != null && extraInfo.toLowerCase().equals(PROXY_CTWAP);
        }

        Cursor mCursor = null;
        try {
            mCursor = context.getContentResolver().query(
                    PREFERRED_APN_URI, null, null, null, null);
            if (mCursor != null) {
                // On an empty cursor the reads below throw, and the catch returns false.
                mCursor.moveToFirst();
                String userName = mCursor.getString(mCursor.getColumnIndex("user"));
                if (!TextUtils.isEmpty(userName)) {
                    LogUtils.debug("网络:", "===>代理：" + mCursor.getString(mCursor.getColumnIndex("proxy")));

                    // This is a prefix match, so any user name beginning with ctwap counts.
                    if (userName != null && userName.startsWith(PROXY_CTWAP)) {
                        LogUtils.debug("网络:", "===>电信wap网络");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug("query PREFERRED_APN_URI error :", e.getMessage());
        } finally {
            try {
                if (mCursor != null) {
                    // Closing in finally releases the cursor on every path, including the early
                    // return of true.
                    mCursor.close();
                    mCursor = null;
                }
            } catch (Exception ignore) {
            }
        }

        return false;
    }

    /**
     * 获取当前网络
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo netinfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                LogUtils.debug("网络：", "network couldn't get connectivity manager");
            } else {
                // Null when the device has no default network.
                netinfo = cm.getActiveNetworkInfo();
                if (netinfo != null) {
                    return netinfo;
                }
            }
        } catch (Exception e) {
            LogUtils.debug("getConnectedNetworkInfo error:", e.getMessage());
        }
        return null;
    }
}
