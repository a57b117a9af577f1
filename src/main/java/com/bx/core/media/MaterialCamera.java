/*
 * Holds capture settings for a camera screen opened from an activity. The constructor sets every
 * default. Flags get fixed true or false values, and each numeric setting starts at -1. It also
 * reads the theme color from the activity's theme.
 */
package com.bx.core.media;

import android.app.Activity;

import com.bx.core.R2;
import com.bx.core.utils.AndroidUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MaterialCamera {
    private long maxDuration;
    private boolean showPreview;
    private boolean autoFocus;
    private boolean showTimer;
    private boolean allowRetry;
    private boolean allowTrim;
    private boolean showMenu;
    private boolean fullScreen;
    private boolean saveToGallery;
    private int qualityLevel;
    private int bitRate;
    private int width;
    private int height;
    private int themeColor;
    private float aspectRatio;
    private long minDuration;
    private int orientation;
    private final Activity activity;

    // 构造方法
    public MaterialCamera(final Activity activity) {
        // The i/o calls with matching ids bracket the constructor body; keep new setup between
        // them.
        AppMethodBeat.i(64695);
        this.showPreview = true;
        this.autoFocus = false;
        this.showTimer = true;
        this.allowRetry = false;
        this.allowTrim = false;
        this.showMenu = false;
        this.fullScreen = false;
        this.saveToGallery = true;
        // Quality, bit rate, size, aspect ratio, durations and orientation all start at -1 rather
        // than 0.
        this.qualityLevel = -1;
        this.bitRate = -1;
        this.width = -1;
        this.height = -1;
        this.aspectRatio = -1.0f;
        this.maxDuration = -1L;
        this.minDuration = -1L;
        this.orientation = -1;
        this.activity = activity;
        // Needs the activity's theme, so the activity must be non-null and usable when the object
        // is built.
        this.themeColor = AndroidUtil.getThemeColor(activity, R2.Attr.themeColor, 0);
        AppMethodBeat.o(64695);
    }

    /**
     * Source-retention annotation with no members, dropped at compile time, so it has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QualityProfile {
    }
}
