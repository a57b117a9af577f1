/*
 * Rounds each conversion to the nearest whole value by adding 0.5 before the int cast truncates.
 */
package com.velvatra.android.h5container.util;

import android.content.res.Resources;

/**
 * dp/px conversion with the system display density.
 */
public class DisplayUtil {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        // For 3 dp at density 1.5, 4.5 + 0.5 = 5.0, which gives 5 px.
        return (int) (dp * density() + 0.5f);
    }

    public static int pxToDp(int px) {
        return (int) (px / density() + 0.5f);
    }

    public static int px2dp(int px) {
        return pxToDp(px);
    }
}
