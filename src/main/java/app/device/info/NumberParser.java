/*
 * Converts strings to numbers without throwing: null or empty input and any parse failure give 0,
 * so a result of 0 cannot be told apart from input that really was zero. parseInt and parseLong
 * drop everything from the first dot, truncating rather than rounding, and formatDecimal renders a
 * double with two decimals and digit grouping.
 */
package app.device.info;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.text.DecimalFormat;

/**
 * 数据params解析
 */
public class NumberParser {

    /**
     * Without a dot the whole string must be a plain integer, so "1,234" fails and gives 0; with a
     * dot the part before it loses its commas, so "1,234.56" becomes "1234" and then 1234, and
     * "-3.9" gives -3.
     */
    public static int parseInt(String str) {
        AppMethodBeat.i(116115);
        try {
            if (TextUtils.isEmpty(str)) {
                AppMethodBeat.o(116115);
                return 0;
            }
            if (!str.contains(".")) {
                int number = Integer.valueOf(str);
                AppMethodBeat.o(116115);
                return number;
            } else {
                String items[] = str.substring(0, str.indexOf(".")).split(",");
                String finalStr = "";
                for (String item: items) {
                    finalStr += item;
                }
                // Covers input such as ".5" or ",.5", where nothing is left before the dot.
                if (TextUtils.isEmpty(finalStr)) {
                    AppMethodBeat.o(116115);
                    return 0;
                }
                // A value beyond the int range throws here and is caught as 0.
                int number = Integer.valueOf(finalStr);
                AppMethodBeat.o(116115);
                return number;
            }
        } catch (Exception e) {
            AppMethodBeat.o(116115);
            return 0;
        }
    }

    public static float parseFloat(String str) {
        AppMethodBeat.i(116118);
        try {
            if (TextUtils.isEmpty(str)) {
                AppMethodBeat.o(116118);
                return 0;
            }
            float number = Float.valueOf(str);
            AppMethodBeat.o(116118);
            return number;
        } catch (Exception e) {
            AppMethodBeat.o(116118);
            return 0;
        }
    }

    /**
     * Unlike parseInt this keeps commas, so "1,234.5" leaves "1,234" and falls to 0, while "42.9"
     * gives 42.
     */
    public static long parseLong(String str) {
        AppMethodBeat.i(116119);
        try {
            if (TextUtils.isEmpty(str)) {
                AppMethodBeat.o(116119);
                return 0;
            }
            if (!str.contains(".")) {
                AppMethodBeat.o(116119);
                return Long.valueOf(str);
            } else {
                String finalStr = str.substring(0, str.indexOf("."));
                if (TextUtils.isEmpty(finalStr)) {
                    AppMethodBeat.o(116119);
                    return 0;
                }
                AppMethodBeat.o(116119);
                return Long.valueOf(finalStr);
            }
        } catch (Exception e) {
            AppMethodBeat.o(116119);
            return 0;
        }
    }

    public static double parseDouble(String str) {
        AppMethodBeat.i(116123);
        try {
            if (TextUtils.isEmpty(str)) {
                AppMethodBeat.o(116123);
                return 0;
            }
            double number = Double.valueOf(str);
            AppMethodBeat.o(116123);
            return number;
        } catch (Exception e) {
            AppMethodBeat.o(116123);
            return 0;
        }
    }

    /**
     * 处理double类型数据，保留两位小数，带千位分隔符
     */
    public static String formatDecimal(double d) {
        // Uses the default locale's symbols; with comma grouping 1234.5 becomes "1,234.50" and 0.5
        // becomes "0.50", since the pattern forces one integer digit and exactly two decimals.
        AppMethodBeat.i(116148);
        String formatString = "#,##0.00";
        DecimalFormat dformat = new DecimalFormat(formatString);
        String retVal = dformat.format(d);
        AppMethodBeat.o(116148);
        return retVal;
    }
}
