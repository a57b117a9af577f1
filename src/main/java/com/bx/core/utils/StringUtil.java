package com.bx.core.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * <p>
 * 字符串工具类
 * </p>
 */

public class StringUtil {

    static private final int[] emptyInts = new int[]{};
    private static final int[] emptyIntArray = new int[]{};

    /**
     * 判断字符串不为空
     */
    public static boolean isNotEmpty(String str) {
        AppMethodBeat.i(72029);
        boolean b = str != null && !"".equals(str.trim());
        AppMethodBeat.o(72029);
        return b;
    }

    /**
     * Returns either the passed in String, or if the String is empty, the value of defaultStr.
     */
    public static String defaultIfEmpty(String pwd, String defaultStr) {
        AppMethodBeat.i(72165);
        String ret = TextUtils.isEmpty(pwd) ? defaultStr : pwd;
        AppMethodBeat.o(72165);
        return ret;
    }

    /**
     * list为空则返回false ，否则返回ture
     */
    public static boolean isListNotEmpty(ArrayList<?> list) {
        AppMethodBeat.i(72176);
        boolean b = list != null && list.size() > 0;
        AppMethodBeat.o(72176);
        return b;
    }

    /**
     * Returns true if the String starts with Http or Https
     */
    public static boolean isHttpUrl(String path) {
        AppMethodBeat.i(72228);
        boolean b = isNotEmpty(path) && (path.startsWith("http://") || path.startsWith
                ("https://"));
        AppMethodBeat.o(72228);
        return b;
    }

    /** The texts joined in order; a null one adds nothing. */
    public static String appendWithStrings(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
