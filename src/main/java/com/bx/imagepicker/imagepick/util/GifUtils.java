/*
 * Detects GIFs by extension only. Null or empty paths give false, and only exact ".gif" or ".GIF"
 * endings count.
 */
package com.bx.imagepicker.imagepick.util;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class GifUtils {

    public static boolean isGif(String path) {
        AppMethodBeat.i(26028);
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(26028);
            return false;
        }
        boolean result = path.endsWith(".gif") || path.endsWith(".GIF");
        AppMethodBeat.o(26028);
        return result;
    }
}
