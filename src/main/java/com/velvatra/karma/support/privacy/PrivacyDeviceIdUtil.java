/*
 * Caches telephony device identifiers in static fields so that each is requested from
 * TelephonyManager at most once. There is one cache for the form without a slot, one for slot 0
 * and one shared by every other slot. On Android Q and later both getters return an empty string
 * without touching the manager or the read flags. After the first read, the TelephonyManager
 * passed in is ignored and the stored value, possibly null or empty, is returned.
 */
package com.velvatra.karma.support.privacy;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 缓存 DeviceId，只读取一次
 */
public class PrivacyDeviceIdUtil {

    private static volatile String mDeviceId = "";
    private static volatile String mFirstDeviceId = "";
    private static volatile String mSecondDeviceId = "";

    private static volatile boolean mHaveReadDeviceId;
    private static volatile boolean mHaveReadFirstDeviceId;
    private static volatile boolean mHaveReadSecondDeviceId;

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(TelephonyManager telephonyManager) {
        AppMethodBeat.i(771);
        if (TextUtils.isEmpty(mDeviceId) && !mHaveReadDeviceId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(771);
                return "";
            }
            // A checked or runtime exception caches an empty string. Any other Throwable marks the
            // id as read with the field still empty and is rethrown, so later calls return empty
            // without retrying.
            try {
                mDeviceId = telephonyManager.getDeviceId();

            } catch (Exception e) {
                mDeviceId = "";

            } catch (Throwable e) {
                mHaveReadDeviceId = true;
                AppMethodBeat.o(771);
                throw e;
            }
            mHaveReadDeviceId = true;
            String result = mDeviceId;
            AppMethodBeat.o(771);
            return result;
        } else {
            String result = mDeviceId;
            AppMethodBeat.o(771);
            return result;
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(TelephonyManager telephonyManager, int index) {
        AppMethodBeat.i(782);
        // Index 0 uses the first cache and every other index shares the second, while the real
        // index is passed to getDeviceId. So after getDeviceId(tm, 2) has run, getDeviceId(tm, 1)
        // returns the slot-2 value.
        if (index == 0) {
            if (TextUtils.isEmpty(mFirstDeviceId) && !mHaveReadFirstDeviceId) {
                // pass
            } else {
                String result = mFirstDeviceId;
                AppMethodBeat.o(782);
                return result;
            }
        } else {
            if (TextUtils.isEmpty(mSecondDeviceId) && !mHaveReadSecondDeviceId) {
                // pass
            } else {
                String result = mSecondDeviceId;
                AppMethodBeat.o(782);
                return result;
            }
        }

        // This check comes after the cache check, but nothing is cached on Q and later, so every
        // call there reaches this return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppMethodBeat.o(782);
            return "";
        }

        try {
            if (index == 0) {
                mFirstDeviceId = telephonyManager.getDeviceId(index);
            } else {
                mSecondDeviceId = telephonyManager.getDeviceId(index);
            }
        } catch (Throwable e) {
            if (index == 0) {
                mFirstDeviceId = "";
            } else {
                mSecondDeviceId = "";
            }
        } finally {
            if (index == 0) {
                mHaveReadFirstDeviceId = true;
            } else {
                mHaveReadSecondDeviceId = true;
            }
        }

        if (index == 0) {
            String result = mFirstDeviceId;
            AppMethodBeat.o(782);
            return result;
        } else {
            String result = mSecondDeviceId;
            AppMethodBeat.o(782);
            return result;
        }

    }
}
