package com.velvatra.lux.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Reads colours written as text: "#RRGGBB"/"#AARRGGBB", a colour name, or a decimal int; lists
 * are comma separated.
 */
public final class IntArrayParser {
    private IntArrayParser() {
    }

    /** The colours of a comma-separated list, or null when it is empty or one can't be read. */
    public static int[] parseColors(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split(",");
        int[] colors = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            Integer color = parseColor(parts[i]);
            if (color == null) {
                return null;
            }
            colors[i] = color;
        }
        return colors;
    }

    /** One colour, or null when it can't be read. */
    public static Integer parseColor(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException notDecimal) {
            try {
                return Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /** Same as parseColor. */
    public static Integer parse(String text) {
        return parseColor(text);
    }
}
