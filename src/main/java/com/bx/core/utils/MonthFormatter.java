package com.bx.core.utils;

/**
 * A month number (1-12) in the text form the income screens keep it ("7").
 */
public class MonthFormatter {
    public static String format(int month) {
        return String.valueOf(month);
    }
}
