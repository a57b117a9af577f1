package com.bx.core.utils;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * View helpers of the core kit.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Readies the context's inflater before an animation is shown in one of its views. */
    public static void preload(Context context) {
        if (context != null) {
            LayoutInflater.from(context);
        }
    }
}
