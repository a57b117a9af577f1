/*
 * Maps the navigation-button keys "back", "close", "more" and "help" to icon resource ids, filled
 * once in a static block. getIconRes returns null for a null or empty key and for any key not in
 * the map.
 */
package com.velvatra.android.h5container.widget;

import android.text.TextUtils;

import res.AppResources;

import java.util.HashMap;
import java.util.Map;

public class NavIconMap {
    public static String moreKey = "more";
    public static String helpKey = "help";
    public static String backKey = "back";
    public static String closeKey = "close";

    public static Map<String, Integer> iconMap = new HashMap<>();
    static {
        iconMap.put(backKey, AppResources.Ids.back);
        iconMap.put(closeKey, AppResources.Ids.close);
        iconMap.put(moreKey, AppResources.Ids.more);
        iconMap.put(helpKey, AppResources.Ids.help);
    }

    public static Integer getIconRes(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return iconMap.get(key);
    }
}
