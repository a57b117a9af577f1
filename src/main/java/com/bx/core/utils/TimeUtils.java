/*
 * Date and duration helpers: parse a fixed-format timestamp into a Calendar, turn milliseconds
 * into a whole-seconds string, and format a duration as mm:ss.
 */
package com.bx.core.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 日期转换工具类
 */
public class TimeUtils {

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss" 格式的时间，失败时返回 null
     *
     * @param dateTime
     * @return {@link Calendar}
     */
    public static Calendar parseDateTime(String dateTime) {
        AppMethodBeat.i(72867);
        // Each call makes a new formatter, which uses the default locale and time zone. parse
        // accepts a valid prefix and ignores trailing text, and only a ParseException yields null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        Calendar cal = null;
        try {
            date = formatter.parse(dateTime);
            cal = Calendar.getInstance();
            cal.setTime(date);
        } catch (ParseException e) {
            AppMethodBeat.o(72867);
            return null;
        }
        AppMethodBeat.o(72867);
        return cal;
    }

    /**
     * 毫秒转换为秒数字符串
     *
     * @param milliseconds
     */
    public static String millisToSecondsString(long milliseconds) {
        AppMethodBeat.i(73393);
        // Truncates rather than rounds: 1999 ms gives "1".
        String result = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(milliseconds));
        AppMethodBeat.o(73393);
        return result;
    }


    public static String formatDuration(long duration) {
        AppMethodBeat.i(73430);

        // Hours are dropped. Example: 3725000 ms is 3725 s, giving minutes 62 % 60 = 2 and seconds
        // 5, so the result is "02:05".
        long totalSeconds = duration / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;

        String result = String.format("%02d:%02d", minutes, seconds);
        AppMethodBeat.o(73430);
        return result;
    }
}
