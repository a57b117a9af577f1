/*
 * Gathers app and device details for reporting: the app's version name, version code and package
 * name from the package manager, the device IMEI and Android ID, and whether a given package is
 * installed. Lookups use the context held by EnvironmentService, except the package checks, which
 * take a caller's context. Each public method brackets its work with AppMethodBeat.i and o calls
 * carrying the same number. Version name and Android ID are cached in static fields behind
 * synchronized getters, while the other lookups run afresh on each call. Most failures are caught
 * and become an empty string, 0 or false rather than an exception.
 */
package app.device.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.karma.support.privacy.PrivacyAndroidIdUtil;
import com.velvatra.karma.support.privacy.PrivacyImeiUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 业务背景数据工具类.
 *
 */

public class DeviceInfo {
    /**
     * Filled by getVersionName only after a lookup succeeds, with versionNameLoaded as its guard,
     * so a failed lookup is retried on the next call.
     */
    private static String cachedVersionName = "";
    private static boolean versionNameLoaded = false;
    private static boolean versionNameCacheUnused = false;

    private static String cachedAndroidId = "";
    /**
     * Set to true by getAndroidId before the lookup runs, so even a failed lookup counts as loaded
     * and later calls return cachedAndroidId, which stays empty after a failure.
     */
    private static boolean androidIdLoaded = false;

    private static String cachedImei = "";

    /**
     * Synchronized so two first calls cannot both read the package manager and write the cache at
     * once; after the first success every call returns the cached value.
     */
    public static synchronized String getVersionName() {
        AppMethodBeat.i(115888);
        if (versionNameLoaded) {
            String retVal = cachedVersionName;
            AppMethodBeat.o(115888);
            return retVal;
        }
        try {
            cachedVersionName = EnvironmentService.getInstance().getContext().getPackageManager()
                    .getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).versionName;
            versionNameLoaded = true;
            String versionName = cachedVersionName;
            AppMethodBeat.o(115888);
            return versionName;
        } catch (Exception e) {
            AppMethodBeat.o(115888);
            return "";
        }
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String, String)
     * with an empty default; the class is passed as the receiver, which invoke ignores for a
     * static method. Any reflection failure yields an empty string.
     */
    private static String getSystemProperty(String propName) {
        String value = "";
        AppMethodBeat.i(115900);
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
            value = (String)method.invoke(systemPropertiesClass, propName, "");
            AppMethodBeat.o(115900);
            return value;
        } catch (Exception e) {
            AppMethodBeat.o(115900);
            return "";
        }
    }

    /**
     * Returns the IMEI for slot 0, or slot 1 for any other slotIndex, choosing a strategy by API
     * level; it returns an empty string from Android 10 on, without READ_PHONE_STATE, or when no
     * telephony service exists.
     */
    public static String getImei(int slotIndex) {
        AppMethodBeat.i(115914);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppMethodBeat.o(115914);
            return "";
        }
        Context context = EnvironmentService.getInstance().getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)  != PackageManager.PERMISSION_GRANTED) {
            AppMethodBeat.o(115914);
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            AppMethodBeat.o(115914);
            return "";
        }
        // From Android 8 the lookup goes to PrivacyImeiUtil with slot 0 or 1, and an exception
        // from it gives an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String imeiDouble = null;
                if (slotIndex == 0) {
                    imeiDouble = PrivacyImeiUtil.getImei(tm, 0);
                } else {
                    imeiDouble = PrivacyImeiUtil.getImei(tm, 1);
                }
                AppMethodBeat.o(115914);
                return imeiDouble;
            } catch (Exception e) {
                AppMethodBeat.o(115914);
                return "";
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5 to 7 a comma-separated property is tried first: "A,B" gives A for slot
            // 0 and B otherwise, while a single entry or three or more give the first entry for
            // any slot.
            String imeiStr = getSystemProperty("ril.gsm.imei");
            if (!TextUtils.isEmpty(imeiStr)) {
                String[] imeiArray = imeiStr.split(",");
                if (imeiArray.length == 2) {
                    String result = "";
                    if (slotIndex == 0) {
                        result = imeiArray[0];
                    } else {
                        result = imeiArray[1];
                    }
                    AppMethodBeat.o(115914);
                    return result;
                } else {
                    AppMethodBeat.o(115914);
                    return imeiArray[0];
                }
            }
            // If the property is empty, slot 0 comes from getDeviceId() and slot 1 from
            // getDeviceId(int) found by reflection; a reflection failure is printed and leaves
            // slot 1 as an empty string.
            String imei = tm.getDeviceId();
            String imei2 = "";
            try {
                Method method = tm.getClass().getMethod("getDeviceId", int.class);
                imei2 = (String)method.invoke(tm, 1);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            if (slotIndex == 0) {
                AppMethodBeat.o(115914);
                return imei;
            } else {
                AppMethodBeat.o(115914);
                return imei2;
            }
        } else {
            // Before Android 5 only one ID is read, so slotIndex has no effect.
            try {
                String deviceId = tm.getDeviceId();
                AppMethodBeat.o(115914);
                return deviceId;
            } catch (Exception e) {
                AppMethodBeat.o(115914);
                return "";
            }
        }
    }

    /**
     * Synchronized like getVersionName; the value is read through PrivacyAndroidIdUtil with the
     * key android_id.
     */
    public static synchronized String getAndroidId() {
        AppMethodBeat.i(115917);
        if (androidIdLoaded) {
            String retVal = cachedAndroidId;
            AppMethodBeat.o(115917);
            return retVal;
        }
        try {
            androidIdLoaded = true;
            String androidId = PrivacyAndroidIdUtil.getAndroidIdFromSystem(EnvironmentService.getInstance().getContext().getContentResolver(), "android_id") ;
            cachedAndroidId = androidId;
            AppMethodBeat.o(115917);
            return androidId;
        } catch (Exception e) {
            AppMethodBeat.o(115917);
            return "";
        }
    }

    /**
     * 获取App版本号
     */
    public static int getVersionCode() {
        // Reads this app's own version code on every call; any failure is printed and 0 is
        // returned.
        AppMethodBeat.i(115921);
        try {
            int versionCode = EnvironmentService.getInstance().getContext()
                    .getPackageManager()
                    .getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).versionCode;
            AppMethodBeat.o(115921);
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(115921);
        return 0;
    }

    /**
     * Returns the package name recorded in the package info for the context's own package, or an
     * empty string if that lookup throws.
     */
    public static String getPackageName2() {
        AppMethodBeat.i(115923);
        try {
            String packageName = EnvironmentService.getInstance().getContext().getPackageManager()
                    .getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).packageName;
            AppMethodBeat.o(115923);
            return packageName;
        } catch (Exception e) {
            AppMethodBeat.o(115923);
            return "";
        }
    }

    /**
     * 获取设备标识
     */
    public static String getDeviceIdentifier() {
        // Concatenates the IMEI (read only below Android 10) and the Android ID with no separator,
        // skipping whichever is empty; IMEI 123 and ID abc give 123abc, and with both missing the
        // result is empty.
        AppMethodBeat.i(115929);
        StringBuilder builder = new StringBuilder();

        String imei = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) EnvironmentService.getInstance().getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                } else {
                    // A missing telephony service ends the method with an empty string, so the
                    // Android ID is not used in that case.
                    AppMethodBeat.o(115929);
                    return "";
                }
            } catch (Exception e) {
            }
        }
        String deviceId = null;
        try {
            deviceId = PrivacyAndroidIdUtil.getAndroidIdFromSystem(EnvironmentService.getInstance().getContext().getContentResolver(), "android_id") ;
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(imei)) {
            builder.append(imei);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            builder.append(deviceId);
        }

        String retVal = builder.toString();
        AppMethodBeat.o(115929);
        return retVal;
    }

    /**
     * 判断app是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // getPackageInfo throws when the package is not installed; that exception is printed and
        // reported as false.
        AppMethodBeat.i(115938);
        final PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info == null) {
                AppMethodBeat.o(115938);
                return false;
            }
            AppMethodBeat.o(115938);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(115938);
        return false;
    }

    public static boolean isAlipayInstalled(Context context) {
        AppMethodBeat.i(115943);
        // Checks one fixed package name through isPackageInstalled.
        boolean result = isPackageInstalled(context, "com.eg.android.AlipayGphone");
        AppMethodBeat.o(115943);
        return result;
    }
}
