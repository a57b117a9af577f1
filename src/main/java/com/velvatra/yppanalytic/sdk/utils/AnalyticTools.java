/*
 * init must run with the Application before getNetworkType can report anything but NONE. The
 * context is kept in a static field and is read again on every call, so the network type reflects
 * the connection at the time of the call.
 */
package com.velvatra.yppanalytic.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The analytics SDK's context and the network type sent with every event.
 */
public class AnalyticTools {

    /**
     * Holds the Application rather than an Activity, so this static reference does not keep a
     * screen alive.
     */
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile type, "NONE" without a connection.
     */
    public static String getNetworkType() {
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Only Wi-Fi is checked by connection type; every other connected type is classed by its
        // mobile subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Example: subtype NETWORK_TYPE_HSPA gives 3G, while NETWORK_TYPE_HSPAP, which is not
        // listed, falls to the default and gives MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
