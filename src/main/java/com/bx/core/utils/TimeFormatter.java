package com.bx.core.utils;

/**
 * Seconds shown as "mm:ss"; a year and month as "yyyy-MM".
 */
public class TimeFormatter {
    /** The year, separator and the month in two digits: ("2024", "-", "7") gives "2024-07". */
    public static String formatYearMonth(String year, String separator, String month) {
        return year + separator + (month != null && month.length() == 1 ? "0" + month : month);
    }

    public static String formatSeconds(int seconds) {
        return TimeUtils.formatDuration(seconds * 1000L);
    }
}
