/*
 * Wraps one private SharedPreferences file with generic put and get methods that pick the typed
 * accessor from the runtime class of the value or default; subclasses add named keys on top.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class BasePreferences {

    private final SharedPreferences preferences;

    public BasePreferences(Context context, String name) {
        // Opened through the application context, in private mode so only this app can read the
        // file.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public <T> void put(final String key, T data) {
        // Empty keys and null data are ignored; values other than the five handled wrapper types
        // are stored as their toString() text, and apply() writes asynchronously.
        if (preferences == null || TextUtils.isEmpty(key) || data == null) {
            return;
        }
        final SharedPreferences.Editor editor = preferences.edit();
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            editor.putString(key, data.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(final String key, T defValue) {
        if (preferences == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        // The type of defValue picks the getter, e.g. get("n", 0) calls getInt; a null or
        // unsupported defValue returns null, and the stored value must have the same type as
        // defValue.
        if (defValue instanceof String) {
            return (T) preferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(preferences.getInt(key, (Integer) defValue));
        } else if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Float) {
            return (T) Float.valueOf(preferences.getFloat(key, (Float) defValue));
        } else if (defValue instanceof Long) {
            return (T) Long.valueOf(preferences.getLong(key, (Long) defValue));
        }
        return null;
    }

}
