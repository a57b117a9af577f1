package com.elralix.net.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the network core (Gson for models, org.json for raw bodies).
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static JSONObject getJsonObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
