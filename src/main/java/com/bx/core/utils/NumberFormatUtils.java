/*
 * Formats counts for display. 0 becomes a caller-given default, and other values under 10000 print
 * as they are. Larger values are divided by 10000 and shown with one decimal and a literal
 * trailing "w".
 */
package com.bx.core.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.text.DecimalFormat;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 数字转换工具类
 */
public class NumberFormatUtils {


    private static final DecimalFormat decimalFormat;

    static {
        AppMethodBeat.i(72725);
        decimalFormat = new DecimalFormat("#.0w");
        AppMethodBeat.o(72725);
    }

    public static String formatCount(int count) {
        AppMethodBeat.i(72694);
        String realCounntStr = formatCountOrDefault(count, "0");
        AppMethodBeat.o(72694);
        return realCounntStr;
    }

    public static String formatNumberString(String number, String defaultValue) {
        AppMethodBeat.i(72706);
        // NumberUtils.toInt yields 0 for null or unparsable text, so such input gets defaultValue.
        String realCounntStr = formatCountOrDefault(NumberUtils.toInt(number), defaultValue);
        AppMethodBeat.o(72706);
        return realCounntStr;
    }


    public static String formatCountOrDefault(int count, String defaultText) {
        AppMethodBeat.i(72711);
        String realCounntStr;
        if (count == 0) {
            realCounntStr = defaultText;
        } else {
            if (count < 10000) {
                realCounntStr = String.valueOf(count);
            } else {
                // Example: 12345 becomes 1.2345, which prints as "1.2w". DecimalFormat rounds
                // half-even by default.
                realCounntStr = decimalFormat.format(count / 10000.0f);
            }
        }
        AppMethodBeat.o(72711);
        return realCounntStr;
    }

}
