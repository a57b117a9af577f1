/*
 * Turns the device's active connection into a small integer code and reads the carrier name, both
 * through Android system services looked up from the given context. getNetworkType asks the
 * ConnectivityManager for the active network, isWifi compares that code with 10, and
 * getOperatorName asks the TelephonyManager. A missing service or network gives 0 or an empty
 * string, never null.
 */
package com.bx.soraka.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network facts for monitor headers and crash info. Type codes: 10 wifi, 1 2G, 2 3G, 3 4G,
 * 0 none or unknown.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 10;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            // Any connected mobile subtype not listed above counts as 3G and gives 2. That
            // includes UMTS and HSPA, and also 5G's NR.
            default:
                return 2;
        }
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == 10;
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
