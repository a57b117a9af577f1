package com.mivomex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the common views: "yyyy-M-d" dates, birthdays and ages, play durations.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** Milliseconds of a "yyyy-M-d" date at local midnight; 0 when it can't be read. */
    public static long parseDateToMillis(String date) {
        Date parsed = parse(date);
        return parsed == null ? 0L : parsed.getTime();
    }

    /** The birthday ("yyyy-M-d", or milliseconds) as a calendar; null when it can't be read. */
    public static Calendar parseBirthday(String birthday) {
        if (birthday == null || birthday.trim().isEmpty()) {
            return null;
        }
        Date date = parse(birthday);
        if (date == null) {
            try {
                date = new Date(Long.parseLong(birthday.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Full years from the birth date (month 0-based, as Calendar gives it) to today; never below 0. */
    public static int calculateAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH);
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** "mm:ss" of a duration in milliseconds ("h:mm:ss" from an hour on). */
    public static String formatDuration(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
