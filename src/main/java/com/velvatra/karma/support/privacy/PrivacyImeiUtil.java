/*
 * Caches the plain IMEI, per-slot IMEIs, MEID and subscriber ID read from TelephonyManager in
 * static fields, each behind its own read flag so it is requested at most once. Every getter takes
 * the same path: return the cached value if it is non-empty or already read, return an empty
 * string on Android Q and later without recording a read, otherwise query the manager. Any
 * Throwable from that query becomes an empty string, and the flag is set in finally. Later calls
 * ignore the TelephonyManager passed in.
 */
package com.velvatra.karma.support.privacy;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 缓存 IMEI、MEID 与 SubscriberId，只读取一次
 */
public class PrivacyImeiUtil {

    /**
     * Starts as null, which TextUtils.isEmpty treats like an empty string, so the first call still
     * reads; the same holds for mSubscriberId and mMeid.
     */
    private static volatile String mImei;
    private static volatile String mFirstImei = "";
    private static volatile String mSecondImei = "";
    private static volatile String mSubscriberId;
    private static volatile String mMeid;

    private static volatile boolean mHaveReadImei;
    private static volatile boolean mHaveReadFirstImei;
    private static volatile boolean mHaveSecondImei;
    private static volatile boolean mHaveReadSubscriberId;
    private static volatile boolean mHaveReadMeid;

    // 获取IMEI号，支持多卡：index 为 0 时读取第一个插槽，否则读取第二个插槽
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(TelephonyManager telephonyManager, int index) {
        AppMethodBeat.i(791);
        // Slot 0 has its own cache, and any non-zero index shares the second cache and is always
        // read as slot 1, so getImei(tm, 3) returns the slot-1 IMEI.
        if (index == 0) {
            // The empty branch falls through to the read below. A set flag returns the cached
            // value even when the read produced null or an empty string.
            if (TextUtils.isEmpty(mFirstImei) && !mHaveReadFirstImei) {
                // pass
            } else {
                String result = mFirstImei;
                AppMethodBeat.o(791);
                return result;
            }
        } else {
            if (TextUtils.isEmpty(mSecondImei) && !mHaveSecondImei) {
                // pass
            } else {
                String result = mSecondImei;
                AppMethodBeat.o(791);
                return result;
            }
        }

        // This is checked only after the cache lookup, but nothing is stored on Q and later, so
        // every call there returns an empty string here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppMethodBeat.o(791);
            return "";
        }
        try {
            if (index == 0) {
                mFirstImei = telephonyManager.getImei(0);
            } else {
                mSecondImei = telephonyManager.getImei(1);
            }
        } catch (Throwable e) {
            if (index == 0) {
                mFirstImei = "";
            } else {
                mSecondImei = "";
            }
        } finally {
            if (index == 0) {
                mHaveReadFirstImei = true;
            } else {
                mHaveSecondImei = true;
            }
        }

        if (index == 0) {
            String result = mFirstImei;
            AppMethodBeat.o(791);
            return result;
        } else {
            String result = mSecondImei;
            AppMethodBeat.o(791);
            return result;
        }
    }

    /**
     * The single-slot form has a cache separate from the per-slot form, so getImei(tm) and
     * getImei(tm, 0) each make their own first query.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(TelephonyManager telephonyManager) {
        AppMethodBeat.i(796);
        if (TextUtils.isEmpty(mImei) && !mHaveReadImei) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(796);
                return "";
            }
            try {
                mImei = telephonyManager.getImei();
            } catch (Throwable e) {
                mImei = "";
            } finally {
                mHaveReadImei = true;
            }
            String result = mImei;
            AppMethodBeat.o(796);
            return result;
        } else {
            String result = mImei;
            AppMethodBeat.o(796);
            return result;
        }
    }

    /**
     * The MEID follows the same read-once path, with a cache independent of the IMEI caches.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMeid(TelephonyManager telephonyManager) {
        AppMethodBeat.i(800);
        if (TextUtils.isEmpty(mMeid) && !mHaveReadMeid) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(800);
                return "";
            }
            try {
                mMeid = telephonyManager.getMeid();
            } catch (Throwable e) {
                mMeid = "";
            } finally {
                mHaveReadMeid = true;
            }
            String result = mMeid;
            AppMethodBeat.o(800);
            return result;
        } else {
            String result = mMeid;
            AppMethodBeat.o(800);
            return result;
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSubscriberId(TelephonyManager telephonyManager) {
        AppMethodBeat.i(806);
        if (TextUtils.isEmpty(mSubscriberId) && !mHaveReadSubscriberId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(806);
                return "";
            }
            try {
                mSubscriberId = telephonyManager.getSubscriberId();
            } catch (Throwable e) {
                mSubscriberId = "";
            } finally {
                mHaveReadSubscriberId = true;
            }
            String result = mSubscriberId;
            AppMethodBeat.o(806);
            return result;
        } else {
            String result = mSubscriberId;
            AppMethodBeat.o(806);
            return result;
        }
    }
}
