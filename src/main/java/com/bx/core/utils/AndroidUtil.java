/*
 * Two static helpers: one reads a colour attribute from the context's current theme and falls back
 * to a default, and one asks the media scanner to index a URI by broadcasting through the context
 * that EnvironmentService holds.
 */
package com.bx.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

/**
 * 工具类集合
 */
public class AndroidUtil {

    /**
     * 通过属性的Id获得属性的颜色
     *
     * @param context       context
     * @param attrId        属性Id
     * @param defaultColor  默认颜色
     */
    public static int getThemeColor(Context context, int attrId, int defaultColor) {
        AppMethodBeat.i(72355);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrId});

        try {
            // Index 0 is used because the attribute array was built from the single attrId;
            // defaultColor is returned when the theme does not define it.
            return typedArray.getColor(0, defaultColor);
        } finally {
            // The finally block recycles the array after the colour has been read, whether the
            // read returns or throws.
            typedArray.recycle();
            AppMethodBeat.o(72355);
        }
    }

    public static void scanMediaFile(Uri uri) {
        AppMethodBeat.i(72395);
        if (uri == null) {
            // The o call is repeated before this early return so that the i call has its matching
            // o on every exit.
            AppMethodBeat.o(72395);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        EnvironmentService.getInstance().getContext().sendBroadcast(intent);
        AppMethodBeat.o(72395);
    }
}
