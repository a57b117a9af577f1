package com.bx.timeline.utils;

import android.text.TextUtils;

/**
 * String checks of the timeline screens.
 */
public class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
