/*
 * Two small media helpers. One asks the system media scanner to index a file by broadcasting its
 * Uri through the application context from EnvironmentService. The other reads a color attribute
 * from a context's theme.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class MediaUtils {

    public static void scanMediaFile(final Uri uri) {
        AppMethodBeat.i(77201);
        // A null Uri sends no broadcast.
        if (uri == null) {
            AppMethodBeat.o(77201);
            return;
        }
        Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanFileIntent.setData(uri);
        EnvironmentService.getInstance().getContext().sendBroadcast(scanFileIntent);
        AppMethodBeat.o(77201);
    }

    public static int getThemeColor(Context context, int attr, int defaultColor) {
        AppMethodBeat.i(77205);
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Returns defaultColor when the theme does not define attr; the finally block recycles
            // the TypedArray after the return value is read.
            return ta.getColor(0, defaultColor);
        } finally {
            ta.recycle();
            AppMethodBeat.o(77205);
        }
    }

}
