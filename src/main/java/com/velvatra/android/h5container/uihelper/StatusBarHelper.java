/*
 * Drives an activity's status bar by editing the decor view's system UI flags. Each setter reads
 * the current flags and adds or removes only its own, so one call leaves the others' flags in
 * place. setTranslucent lets the page draw under a transparent bar. The two statusBarType entry
 * points map onto the light or dark text setters. Bar heights come from the platform's own
 * dimension resources.
 */
package com.velvatra.android.h5container.uihelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of the H5 pages: translucent bar, light (dark text) or dark (light text) mode, bar
 * heights.
 */
public class StatusBarHelper {
    public static void setTranslucent(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // A translucent flag would give the bar a system tint, so it is cleared. Drawing the bar
        // background is what lets the transparent colour set below show through.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status bar text, for light pages. */
    public static void setLightMode(Activity activity) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar text, for dark pages. */
    public static void setDarkMode(Activity activity) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** statusBarType "light": light text. */
    public static void setStatusBarTextColor(Context context) {
        // The names cross over here: light text needs the light-status-bar flag cleared, and
        // setDarkMode is what clears it.
        if (context instanceof Activity) setDarkMode((Activity) context);
    }

    /** statusBarType "dark": dark text. */
    public static void setStatusBarDarkTextColor(Context context) {
        if (context instanceof Activity) setLightMode((Activity) context);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        if (context == null) return 0;
        // getIdentifier gives 0 when the platform has no dimension of that name, so the height
        // falls back to 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
