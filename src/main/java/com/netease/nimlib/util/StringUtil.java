/*
 * Offers a null-safe emptiness check: true for null or a zero-length string, false for anything
 * else, whitespace-only strings included.
 */
package com.netease.nimlib.util;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        AppMethodBeat.i(120578);
        boolean result = str == null || "".equals(str);
        AppMethodBeat.o(120578);
        return result;
    }
}
