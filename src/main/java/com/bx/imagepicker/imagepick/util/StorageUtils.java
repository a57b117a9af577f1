/*
 * Two small helpers: a check that external storage is mounted read-write, and a conversion from dp
 * to pixels using the context's display metrics.
 */
package com.bx.imagepicker.imagepick.util;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.bx.soraka.trace.core.AppMethodBeat;

public class StorageUtils {
    public static boolean isExternalStorageMounted(){
        AppMethodBeat.i(26062);
        String state= Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only storage returns false.
        boolean isMounted = state.equals(Environment.MEDIA_MOUNTED);
        AppMethodBeat.o(26062);
        return isMounted;
    }

    public static int dpToPx(Context context, float dp){
        AppMethodBeat.i(26075);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The cast truncates. At density 2.625, 10dp gives 26.25 and returns 26.
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        AppMethodBeat.o(26075);
        return pixel;
    }
}
