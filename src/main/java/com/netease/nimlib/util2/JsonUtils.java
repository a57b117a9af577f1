/*
 * Wraps org.json parsing, reads and writes so that JSON errors become default results instead of
 * exceptions. Parse and object getters give null, numeric getters 0, the boolean getter false, and
 * failed puts are dropped. Most wrappers catch only JSONException, so a null JSONObject or
 * JSONArray argument still throws NullPointerException. getLong(JSONObject), putObject and
 * appendItem catch broader types and absorb that too. toMap flattens an object into string pairs.
 */
package com.netease.nimlib.util2;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [工具类]-JSON相关
 */
public class JsonUtils {

    /**
     * 解析JSONObject
     */
    public static final JSONObject parseObject(String jsonRaw) {
        AppMethodBeat.i(132923);
        JSONObject jsonObject;
        try {
            // A JSONException from malformed text, or from text whose top level is not an object,
            // becomes a null return.
            jsonObject = new JSONObject(jsonRaw);
        } catch (JSONException e) {
            AppMethodBeat.o(132923);
            return null;
        }
        AppMethodBeat.o(132923);
        return jsonObject;
    }

    /**
     * 解析JSONArray
     */
    public static final JSONArray parseArray(String jsonRaw) {
        AppMethodBeat.i(132925);
        JSONArray jsonArray;
        try {
            // Text that is malformed or whose top level is not an array gives null.
            jsonArray = new JSONArray(jsonRaw);
        } catch (JSONException e) {
            AppMethodBeat.o(132925);
            return null;
        }
        AppMethodBeat.o(132925);
        return jsonArray;
    }

    /**
     * 获取json格式的整型
     */
    public static final int getInt(JSONObject json, String key) {
        AppMethodBeat.i(132927);
        // 0 is returned both for a missing or unreadable key and for a stored 0, so callers cannot
        // tell them apart.
        int rst = 0;
        try {
            rst = json.getInt(key);
        } catch (JSONException e) {
            AppMethodBeat.o(132927);
            return rst;
        }
        AppMethodBeat.o(132927);
        return rst;
    }

    /**
     * 获取json格式的长长整型
     * <p/>
     * 获取的值可能的类型：
     * <br/>1. Long
     * <br/>2. Integer
     * <br/>3. String 如果这里是字符串，则该字符串只有为可以被解析为64位整型，才会被返回。否则返回0
     * <br/>4. null
     */
    public static final long getLong(JSONObject json, String key) {
        AppMethodBeat.i(132928);
        long rst = 0L;
        try {
            // get throws for a missing key, and that is caught below, so absence yields 0.
            Object val = json.get(key);
            if (val instanceof Long) {
                rst = (long) val;
            } else if (val instanceof Number) {
                // Other numbers such as Integer or Double are converted with longValue, so 3.9
                // becomes 3.
                rst = ((Number) val).longValue();
            } else if (val instanceof String) {
                // A string must parse as a decimal long: "42" gives 42, while "abc" throws
                // NumberFormatException, which the Throwable catch turns into 0.
                rst = Long.parseLong((String) val);
            } else {
                // Booleans, nested objects and any other type give 0.
                rst = 0L;
            }
            AppMethodBeat.o(132928);
            return rst;
        } catch (Throwable e) {
        }
        // Reached only after an exception; rst is still 0 because every assignment above returns
        // within the same try.
        AppMethodBeat.o(132928);
        return rst;
    }

    /**
     * 获取json格式的boolean
     */
    public static final boolean getBoolean(JSONObject json, String key) {
        AppMethodBeat.i(132929);
        // false is also the result for a missing key or a value that cannot be read as a boolean.
        boolean rst = false;
        try {
            rst = json.getBoolean(key);
        } catch (JSONException e) {
            AppMethodBeat.o(132929);
            return rst;
        }
        AppMethodBeat.o(132929);
        return rst;
    }

    /**
     * 获取json格式的double
     */
    public static final double getDouble(JSONObject json, String key) {
        AppMethodBeat.i(132930);
        double rst = 0;
        try {
            rst = json.getDouble(key);
        } catch (JSONException e) {
            AppMethodBeat.o(132930);
            return rst;
        }
        AppMethodBeat.o(132930);
        return rst;
    }

    /**
     * 获取json格式的字符串
     */
    public static final String getString(JSONObject json, String key) {
        AppMethodBeat.i(132932);
        // null marks a missing key or a failed read, so a caller must check for it before use.
        String rst = null;
        try {
            rst = json.getString(key);
        } catch (JSONException e) {
            AppMethodBeat.o(132932);
            return rst;
        }
        AppMethodBeat.o(132932);
        return rst;
    }

    public static Object optValue(JSONObject json, String key) {
        AppMethodBeat.i(132933);
        if (json == null) {
            AppMethodBeat.o(132933);
            return null;
        }
        // opt does not throw and gives null for a missing key; this method also gives null for a
        // null object.
        Object value = json.opt(key);
        AppMethodBeat.o(132933);
        return value;
    }

    /**
     * 获取json格式的里面的json对象
     */
    public static final JSONObject getJSONObject(JSONObject json, String key) {
        AppMethodBeat.i(132934);
        JSONObject rst = null;
        try {
            rst = json.getJSONObject(key);
        } catch (JSONException e) {
            AppMethodBeat.o(132934);
            return rst;
        }
        AppMethodBeat.o(132934);
        return rst;
    }

    /**
     * 获取json格式的里面的json array对象
     */
    public static final JSONArray getJSONArray(JSONObject json, String key) {
        AppMethodBeat.i(132936);
        JSONArray rst = null;
        try {
            rst = json.getJSONArray(key);
        } catch (JSONException e) {
            AppMethodBeat.o(132936);
            return rst;
        }
        AppMethodBeat.o(132936);
        return rst;
    }

    public static JSONArray optJSONArray(JSONArray jsonArray, int index) {
        AppMethodBeat.i(132937);
        if (jsonArray == null) {
            AppMethodBeat.o(132937);
            return null;
        }
        // optJSONArray gives null when index is out of range or the element is not an array.
        JSONArray result = jsonArray.optJSONArray(index);
        AppMethodBeat.o(132937);
        return result;
    }

    /**
     * 获取json格式的字符串
     */
    public static final String getString(JSONArray json, int index) {
        AppMethodBeat.i(132938);
        String rst = null;
        try {
            rst = json.getString(index);
        } catch (JSONException e) {
            AppMethodBeat.o(132938);
            return rst;
        }
        AppMethodBeat.o(132938);
        return rst;
    }

    /**
     * 获取json格式的长整型
     */
    public static final long getLong(JSONArray json, int index) {
        AppMethodBeat.i(132939);
        // Same failure result as the JSONObject variant: 0 for an out-of-range index or a value
        // that cannot be read as a long.
        long rst = 0;
        try {
            rst = json.getLong(index);
        } catch (JSONException e) {
            AppMethodBeat.o(132939);
            return rst;
        }
        AppMethodBeat.o(132939);
        return rst;
    }

    /**
     * 获取json格式的里面的json对象
     */
    public static final JSONObject getJSONObject(JSONArray json, int index) {
        AppMethodBeat.i(132940);
        JSONObject rst = null;
        try {
            rst = json.getJSONObject(index);
        } catch (JSONException e) {
            AppMethodBeat.o(132940);
            return rst;
        }
        AppMethodBeat.o(132940);
        return rst;
    }

    /**
     * 向JSONObject中put字符串
     */
    public static final void putString(JSONObject json, String key, String value) {
        AppMethodBeat.i(132941);
        try {
            // A JSONException, such as for a null key, is swallowed and json is left unchanged.
            json.put(key, value);
        } catch (JSONException e) {
        }
        AppMethodBeat.o(132941);
    }

    /**
     * 向JSONObject中put整型
     */
    public static final void putInt(JSONObject json, String key, int value) {
        AppMethodBeat.i(132942);
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
        AppMethodBeat.o(132942);
    }

    /**
     * 向JSONObject中put长整型
     */
    public static final void putLong(JSONObject json, String key, long value) {
        AppMethodBeat.i(132943);
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
        AppMethodBeat.o(132943);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        AppMethodBeat.i(132944);
        try {
            // Catching Exception rather than JSONException also absorbs a NullPointerException
            // from a null json, so this put never throws.
            json.put(key, value);
        } catch (Exception e) {
        }
        AppMethodBeat.o(132944);
    }

    /**
     * 向JSONObject中put json对象
     */
    public static final void putJSONObject(JSONObject json, String key, JSONObject value) {
        AppMethodBeat.i(132945);
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
        AppMethodBeat.o(132945);
    }

    /**
     * 向JSONObject中put json数组对象
     */
    public static final void putJSONArray(JSONObject json, String key, JSONArray value) {
        AppMethodBeat.i(132947);
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
        AppMethodBeat.o(132947);
    }

    /**
     * 向JSONObject中put boolean
     */
    public static final void putBoolean(JSONObject json, String key, boolean value) {
        AppMethodBeat.i(132948);
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
        AppMethodBeat.o(132948);
    }

    /**
     * 向JsonArray中append
     */
    public static void appendItem(JSONArray array, Object item) {
        AppMethodBeat.i(132950);
        try {
            // A null array raises NullPointerException inside the try, which the Exception catch
            // absorbs, so the item is dropped without notice.
            array.put(item);
        } catch (Exception e) {
        }
        AppMethodBeat.o(132950);
    }

    public static Map<String, String> toMap(JSONObject json) {
        AppMethodBeat.i(132952);
        if (json == null) {
            AppMethodBeat.o(132952);
            return null;
        }
        // The map is created before any key is read, so if a read throws, the entries copied so
        // far are still returned rather than null.
        Map<String, String> map = null;
        try {
            map = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                // Values are read with getString; one that it rejects ends the copy early.
                String value = json.getString(key);
                map.put(key, value);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        AppMethodBeat.o(132952);
        return map;
    }
}
