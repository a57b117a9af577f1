package com.bx.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Month labels of a month wheel.
 */
public class MonthUtils {

    /** "N月" for each month from first to last, both included (empty when first is past last). */
    public static List<String> getMonthList(int first, int last) {
        List<String> months = new ArrayList<>();
        for (int month = first; month <= last; month++) {
            months.add(month + "月");
        }
        return months;
    }
}
