/*
 * Reads the application's manifest meta-data once, caches the Bundle in a static field, then looks
 * up string values in it with a fallback.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PackageUtils {
    /**
     * Public and static, so it is shared by all callers. It stays null when the lookup failed or
     * the app has no meta-data, and then each getMetaData call tries the lookup again.
     */
    public static Bundle metaData;

    public static Bundle getMetaData(Context context) {
        AppMethodBeat.i(47017);
        if (metaData == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A lookup failure is swallowed, which leaves the cache null and makes this call
                // return null.
                metaData = appInfo.metaData;
            } catch (Exception e) {
            }
        }
        Bundle bundle = metaData;
        AppMethodBeat.o(47017);
        return bundle;
    }

    public static String getMetaString(Context context, String key, String defaultString) {
        AppMethodBeat.i(47023);
        Bundle bundle = getMetaData(context);
        // no meta-data available falls back to the default
        String value = bundle != null ? bundle.getString(key) : null;
        // Null and empty strings both count as missing, so a key set to "" also yields
        // defaultString.
        if (!TextUtils.isEmpty(value)) {
            AppMethodBeat.o(47023);
            return value;
        }
        AppMethodBeat.o(47023);
        return defaultString;
    }
}
