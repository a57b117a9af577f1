package com.github.midatix.jscore;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON object handed to the script in a JavaValue. */
public class JSONBuilder {
    private final JSONObject jsonObject = new JSONObject();

    public JSONBuilder put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject toJSONObject() {
        return jsonObject;
    }
}
