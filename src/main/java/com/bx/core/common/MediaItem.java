package com.bx.core.common;

import java.io.Serializable;
import java.util.Locale;

/**
 * One picture or video of the device's album, and the time texts of media ("mm:ss").
 */
public class MediaItem implements Serializable {
    public String id;
    public String filePath;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Whole seconds, given as text, as "mm:ss"; text that is not a number is returned as is.
     */
    public static String formatSecond(String seconds) {
        try {
            return format(Math.round(Double.parseDouble(seconds)));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Milliseconds, given as text (possibly with a fraction), as "mm:ss".
     */
    public static String formatFloat(String millis) {
        try {
            return format(Math.round(Double.parseDouble(millis) / 1000));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String formatDuration(long millis) {
        return format(Math.round(millis / 1000.0));
    }

    private static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
