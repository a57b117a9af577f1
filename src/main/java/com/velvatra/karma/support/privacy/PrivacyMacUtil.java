/*
 * Caches a Wi-Fi MAC string and a NetworkInterface hardware address in static fields, each read
 * only on the first call. Later calls ignore the argument and return the stored result.
 */
package com.velvatra.karma.support.privacy;

import android.annotation.SuppressLint;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.net.NetworkInterface;

/**
 * 缓存 Mac 地址，只读取一次
 */
public class PrivacyMacUtil {

    private static volatile String mWifiMac;

    private static volatile boolean mHaveReadWifiMac;


    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getWifiMacAddress(WifiInfo wifiInfo) {
        AppMethodBeat.i(818);
        if (TextUtils.isEmpty(mWifiMac) && !mHaveReadWifiMac) {
            try {
                mWifiMac = wifiInfo.getMacAddress();
            } catch (Throwable e) {
                mWifiMac = "";
            } finally {
                mHaveReadWifiMac = true;
            }
            String result = mWifiMac;
            AppMethodBeat.o(818);
            return result;
        } else {
            String result = mWifiMac;
            AppMethodBeat.o(818);
            return result;
        }
    }


    private static volatile byte[] mJavaMac;

    private static volatile boolean mHaveReadJavaMac;

    public static byte[] getJavaMacAddress(NetworkInterface ni) {
        AppMethodBeat.i(822);
        byte[] result;
        // Returns the cache once it is non-empty or a read has been attempted. A null result,
        // whether from the interface or from a failed read such as a null ni, is therefore kept
        // for good.
        if (mJavaMac != null && mJavaMac.length > 0 || mHaveReadJavaMac) {
            // The field's own array is returned, so a caller that changes its bytes changes what
            // later callers see.
            result = mJavaMac;
            AppMethodBeat.o(822);
            return result;
        }

        try {
            mJavaMac = ni.getHardwareAddress();

        } catch (Throwable e) {
            // pass
        }

        mHaveReadJavaMac = true;
        result = mJavaMac;
        AppMethodBeat.o(822);
        return result;
    }
}
