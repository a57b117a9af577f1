package com.bx.core.utils;

import org.json.JSONObject;

/**
 * Reads values of a JSON object without throwing.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** The value of key as a string; empty when the object or the key is missing. */
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }
}
