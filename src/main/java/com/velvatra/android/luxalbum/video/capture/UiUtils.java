/*
 * Display helpers for the player UI: formatting a duration, testing a color's luminance, scaling
 * its alpha, and reading colors or drawables from the current theme. Each theme lookup obtains a
 * one-element TypedArray and recycles it in a finally block.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UiUtils {


    public static String formatDuration(long durationMills, boolean showSign) {
        AppMethodBeat.i(78897);

        // The seconds argument is the remainder within the current minute: 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds.
        String stringMills = String.format(Locale.getDefault(), "", showSign ? "-" : "", TimeUnit.MILLISECONDS.toMinutes(durationMills), TimeUnit.MILLISECONDS.toSeconds(durationMills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMills)));

        AppMethodBeat.o(78897);
        return stringMills;
    }

    public static boolean isDarkColor(int color) {
        AppMethodBeat.i(78904);
        // Weights the 0-255 channels by 0.299, 0.587 and 0.114, so darkness runs from 0 for white
        // to 1 for black; pure red gives 1 - 76.245/255 ≈ 0.70.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;

        // Mid grey 128 gives 1 - 128/255 ≈ 0.498, just under the threshold, so it is not treated
        // as dark.
        boolean result = darkness >= 0.5;
        AppMethodBeat.o(78904);
        return result;
    }

    public static int withAlpha(int color, float alpha) {
        AppMethodBeat.i(78905);
        // Multiplies the existing alpha instead of replacing it: alpha 255 with factor 0.5 gives
        // round(127.5) = 128, and a color at alpha 0 stays at 0.
        int result = Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
        AppMethodBeat.o(78905);
        return result;
    }

    public static int getThemeColor(final Context context, final int attr) {
        AppMethodBeat.i(78909);
        // Falls back to 0, fully transparent black, when the attribute is absent.
        int result = getThemeColorOr(context, attr, 0);
        AppMethodBeat.o(78909);
        return result;
    }

    public static int getThemeColorOr(final Context context, final int attr, final int elseColor) {
        AppMethodBeat.i(78915);
        final TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getColor(0, elseColor);
        } finally {
            ta.recycle();
            AppMethodBeat.o(78915);
        }
    }

    public static Drawable getThemeDrawable(final Context context, final int attr) {
        AppMethodBeat.i(78918);
        Drawable result = getThemeDrawableOr(context, attr, null);
        AppMethodBeat.o(78918);
        return result;
    }

    private static Drawable getThemeDrawableOr(final Context context, final int attr, final Drawable elseDrawable) {
        AppMethodBeat.i(78919);
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            final Drawable drawable = ta.getDrawable(0);
            // A missing attribute yields elseDrawable; getThemeDrawable passes null, so it returns
            // null in that case.
            return drawable == null ? elseDrawable : drawable;
        } finally {
            ta.recycle();
            AppMethodBeat.o(78919);
        }
    }
}
