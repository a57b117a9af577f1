/*
 * Wraps one shared Gson instance, fastjson and org.json so that callers get null, not an
 * exception, for empty or malformed text.
 */
package app.device.info;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bx.timeline.publish.UriDeserializer;
import com.bx.timeline.publish.UriSerializer;

import java.lang.reflect.Type;

/**
 * JSON helpers of the app: models to and from text (Gson, fields by name, a Uri as its string), fastjson objects
 * (parseObject, getString) and org.json objects (toOrgJson, getOrgString). Text that is empty or
 * not valid JSON gives null; a missing key gives null.
 */
public class JsonUtils {
    /**
     * The Uri adapters are registered for the type hierarchy, so any subclass of Uri that Gson
     * meets is handled by them as well.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(Uri.class, new UriSerializer())
            .registerTypeHierarchyAdapter(Uri.class, new UriDeserializer()).create();

    public static <T> T fromJson(String json, Class<T> cls) {
        // The cast to Type selects the other overload instead of calling this one again.
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        // Has no null guard: Gson writes a null object as the text null.
        return GSON.toJson(object);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(com.alibaba.fastjson.JSONObject json, Class<T> cls) {
        return json == null ? null : json.toJavaObject(cls);
    }

    public static String getString(com.alibaba.fastjson.JSONObject json, String key) {
        return json == null ? null : json.getString(key);
    }

    public static String getString(org.json.JSONObject json, String key) {
        return getOrgString(json, key);
    }

    public static org.json.JSONObject toOrgJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public static String getOrgString(org.json.JSONObject json, String key) {
        // has and isNull are checked first because optString would turn a JSON null into the text
        // "null". Other values come back as text, so {"a":5} gives "5".
        return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
    }
}
