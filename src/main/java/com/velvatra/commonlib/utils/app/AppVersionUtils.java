/*
 * Reads the app's own version name and code from PackageManager using the Context from AppContext,
 * returning "" or 0 instead of throwing when the lookup fails.
 */
package com.velvatra.commonlib.utils.app;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

import appcontext.AppContext;

public class AppVersionUtils {

    private static Context getContext(){
        AppMethodBeat.i(6982);
        Context context = AppContext.getAppContext();
        AppMethodBeat.o(6982);
        return context;
    }

    /**
     * 获取app版本号名称
     */
    public static String getVersionName() {
        AppMethodBeat.i(7004);
        try {
            // Any exception, a null context included, yields the empty string.
            String name = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            AppMethodBeat.o(7004);
            return name;
        } catch (Exception e) {
            AppMethodBeat.o(7004);
            return "";
        }
    }

    /**
     * 获取app版本号
     */
    public static int getVersionCode() {
        AppMethodBeat.i(7012);
        try {
            // A failed lookup and a real code of 0 look the same to callers.
            int code = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
            AppMethodBeat.o(7012);
            return code;
        } catch (Exception e) {
            AppMethodBeat.o(7012);
            return 0;
        }
    }
}
