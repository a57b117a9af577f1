package com.bx.core.utils;

/**
 * Seconds shown as "mm:ss".
 */
public class TimeFormatter {
    public static String formatSeconds(int seconds) {
        return TimeUtils.formatDuration(seconds * 1000L);
    }
}
