/*
 * Caches the SIM serial number, the build serial and two serial-number system properties in static
 * fields, each guarded by its own read flag so the underlying lookup runs at most once. Property
 * values come from getSystemProperty, which calls android.os.SystemProperties.get through
 * reflection. getSerialNo and getSimSerialNumber return an empty string on Android Q and later
 * without recording a read; getSerialNoFromSystem has no version check.
 */
package com.velvatra.karma.support.privacy;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 缓存各类序列号，只读取一次
 */
public class PrivacySerialNoUtil {

    private static volatile String mSimSerialNumber;
    private static volatile String mRoSerialNo;
    private static volatile String mRoBootSerialNo;
    private static volatile String mSerialNo;

    private static volatile boolean mHaveReadSimSerialNumber;
    private static volatile boolean mHaveReadRoSerialNo;
    private static volatile boolean mHaveReadRoBootSerialNo;
    private static volatile boolean mHaveReadSerialNo;

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSimSerialNumber(TelephonyManager telephonyManager) {
        AppMethodBeat.i(832);
        // A read happens only when the cache is empty and unread. Once the flag is set, a null or
        // empty result is returned on every later call, whatever manager is passed.
        if (TextUtils.isEmpty(mSimSerialNumber) && !mHaveReadSimSerialNumber) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(832);
                return "";
            }
            try {
                mSimSerialNumber = telephonyManager.getSimSerialNumber();
            } catch (Throwable e) {
                mSimSerialNumber = "";
            } finally {
                mHaveReadSimSerialNumber = true;
            }
            String result = mSimSerialNumber;
            AppMethodBeat.o(832);
            return result;
        } else {
            String result = mSimSerialNumber;
            AppMethodBeat.o(832);
            return result;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNo() {
        AppMethodBeat.i(833);
        if (TextUtils.isEmpty(mSerialNo) && !mHaveReadSerialNo) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(833);
                return "";
            }
            // A failure leaves mSerialNo unchanged, which is null on the first read, but the
            // finally block still marks it read, so null is then returned for good.
            try {
                // Because Q is tested first, Build.getSerial runs only from Android O up to before
                // Q; older versions read the Build.SERIAL field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mSerialNo = Build.getSerial();
                } else {
                    mSerialNo = Build.SERIAL;
                }
            } catch (Throwable e) {
                // pass
            } finally {
                mHaveReadSerialNo = true;
            }
            String result = mSerialNo;
            AppMethodBeat.o(833);
            return result;
        } else {
            String result = mSerialNo;
            AppMethodBeat.o(833);
            return result;
        }
    }

    public static String getSerialNoFromSystem(String key) {
        AppMethodBeat.i(839);
        // Only ro.serialno and ro.boot.serialno are cached, each in its own field; any other key
        // goes through reflection on every call.
        if ("ro.serialno".equals(key)) {
            if (TextUtils.isEmpty(mRoSerialNo) && !mHaveReadRoSerialNo) {
                try {
                    mRoSerialNo = getSystemProperty("ro.serialno");
                } catch (Throwable e) {
                    mRoSerialNo = "";
                } finally {
                    mHaveReadRoSerialNo = true;
                }
                String result = mRoSerialNo;
                AppMethodBeat.o(839);
                return result;
            } else {
                String result = mRoSerialNo;
                AppMethodBeat.o(839);
                return result;
            }
        } else if ("ro.boot.serialno".equals(key)) {
            if (TextUtils.isEmpty(mRoBootSerialNo) && !mHaveReadRoBootSerialNo) {
                try {
                    mRoBootSerialNo = getSystemProperty("ro.boot.serialno");
                } catch (Throwable e) {
                    mRoBootSerialNo = "";
                } finally {
                    mHaveReadRoBootSerialNo = true;
                }
                String result = mRoBootSerialNo;
                AppMethodBeat.o(839);
                return result;
            } else {
                String result = mRoBootSerialNo;
                AppMethodBeat.o(839);
                return result;
            }
        } else {
            // This path is not cached and has no try, so exceptions that getSystemProperty does
            // not catch reach the caller, whereas the two cached keys turn any Throwable into an
            // empty string.
            String result = getSystemProperty(key);
            AppMethodBeat.o(839);
            return result;
        }
    }

    // 通过反射 android.os.SystemProperties 读取系统属性，失败时返回空串
    private static String getSystemProperty(String key) {
        AppMethodBeat.i(844);
        String result;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            // get is static, so invoke ignores the class object passed as receiver and only key
            // matters.
            result = (String) method.invoke(clazz, key);
            AppMethodBeat.o(844);
            return result;
        } catch (NoSuchMethodException e) {
            // Only these four reflection exceptions are handled. Each is printed and falls through
            // to the empty-string return, while unchecked exceptions propagate.
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        result = "";
        AppMethodBeat.o(844);
        return result;
    }
}
