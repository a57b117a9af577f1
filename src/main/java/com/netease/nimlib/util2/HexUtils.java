/*
 * Converts between bytes and lowercase hexadecimal text: each byte becomes two digits, and parsing
 * reads the string in digit pairs, accepting either letter case.
 */
package com.netease.nimlib.util2;

import com.bx.soraka.trace.core.AppMethodBeat;

public class HexUtils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final int[] SHIFTS = {60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0};

    /**
     * Emits the lowest len nibbles of value, most significant first: SHIFTS[16 - len + i] picks
     * the shift, so for len 2 the shifts are 4 then 0; e.g. value 0x3c gives '3' then 'c'.
     */
    private static String toHex(long value, int len) {
        AppMethodBeat.i(132917);
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            int startIndex = 16 - len + i;
            int s = SHIFTS[startIndex];
            long s1 = value >> s;
            int index = (int) (s1 & 0xf);
            char c = HEX_DIGITS[index];
            sb.append(c);
        }
        String s = sb.toString();
        AppMethodBeat.o(132917);
        return s;
    }

    public static String toHex(byte b) {
        AppMethodBeat.i(132918);
        // The byte widens to a sign-extended long, but only its low 8 bits are read, so -1 gives
        // "ff".
        String s = toHex(b, 2);
        AppMethodBeat.o(132918);
        return s;
    }

    public static String toHex(byte[] data) {
        AppMethodBeat.i(132919);
        String s = toHex(data, 0, data.length);
        AppMethodBeat.o(132919);
        return s;
    }

    public static String toHex(byte[] data, int offset, int length) {
        AppMethodBeat.i(132920);
        StringBuilder sb = new StringBuilder();
        // offset plus length must not pass data.length, or the array access throws.
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            sb.append(toHex(data[i]));
        }
        String s = sb.toString();
        AppMethodBeat.o(132920);
        return s;
    }

    /**
     * 将字符串转换为bytes
     *
     * @param str 必需为x16进制数的2位装字符组织的字符串
     */
    public static byte[] fromHex(String str) {
        AppMethodBeat.i(132921);
        // Integer division halves the length, so a trailing odd character is never read. Any
        // invalid digit makes the whole result null rather than a partial array, e.g. "4g" gives
        // null and "4A" gives one byte 0x4A.
        int len = str.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int i2 = i * 2;
            int high = hexCharToInt(str.charAt(i2));
            int low = hexCharToInt(str.charAt(i2 + 1));
            if (high == -1 || low == -1) {
                AppMethodBeat.o(132921);
                return null;
            }
            bytes[i] = (byte) ((high << 4) + low);
        }
        AppMethodBeat.o(132921);
        return bytes;
    }

    private static int hexCharToInt(char c) {
        if (c >= '0' && c <= '9') {
            return (c - '0');
        }

        if (c >= 'a' && c <= 'f') {
            return (c - 'a' + 10);
        }

        if (c >= 'A' && c <= 'F') {
            return (c - 'A' + 10);
        }

        return -1;
    }
}
