/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers one base context at a
 * time, returning null for null input or when the chain ends without an Activity.
 */
package com.bx.timeline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * timeline - utils
 * desc   : Context工具
 */
public class ContextUtils {

    /**
     * 获取Activity实例
     */
    public static Activity getActivity(Context context) {
        AppMethodBeat.i(17755);
        if (context == null) {
            AppMethodBeat.o(17755);
            return null;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            AppMethodBeat.o(17755);
            return activity;
        } else if (context instanceof ContextWrapper) {
            // Recurses on the wrapped base context; an Activity is itself a ContextWrapper, so the
            // Activity check above must come first or it would be unwrapped past.
            Activity activity = getActivity(((ContextWrapper) context).getBaseContext());
            AppMethodBeat.o(17755);
            return activity;
        } else {
            AppMethodBeat.o(17755);
            return null;
        }
    }

}
