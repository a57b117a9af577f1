/*
 * Wraps one private SharedPreferences file with a generic put and get. The typed accessor is
 * chosen from the runtime class of the value or the default, and only String, Integer, Boolean,
 * Float and Long are handled.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PrefsStore {
    private SharedPreferences prefs;

    public PrefsStore(Context context, String prefsName) {
        AppMethodBeat.i(96000);
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        AppMethodBeat.o(96000);
    }

    /**
     * A null value or any other type, such as Double, writes nothing, though apply still runs.
     * apply updates memory at once and writes to disk in the background.
     */
    public <T> void put(String key, T value) {
        AppMethodBeat.i(96016);
        if (prefs == null || TextUtils.isEmpty(key)) {
            AppMethodBeat.o(96016);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
        AppMethodBeat.o(96016);
    }

    /**
     * The default decides which accessor is used, so get("k", 0) reads an int and get("k", 0L)
     * reads a long. A null default or an unsupported type returns null, and an empty key returns
     * the default. Reading a key stored under another type makes SharedPreferences throw
     * ClassCastException.
     */
    public <T> T get(String key, T defaultValue) {
        AppMethodBeat.i(96029);
        T value = null;
        if (prefs == null || TextUtils.isEmpty(key)) {
            AppMethodBeat.o(96029);
            return defaultValue;
        } else if (defaultValue instanceof String) {
            value = (T) prefs.getString(key, (String) defaultValue);
            AppMethodBeat.o(96029);
            return value;
        } else if (defaultValue instanceof Integer) {
            value = (T) Integer.valueOf(prefs.getInt(key, ((Integer) defaultValue).intValue()));
            AppMethodBeat.o(96029);
            return value;
        } else if (defaultValue instanceof Boolean) {
            value = (T) Boolean.valueOf(prefs.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
            AppMethodBeat.o(96029);
            return value;
        } else if (defaultValue instanceof Float) {
            value = (T) Float.valueOf(prefs.getFloat(key, ((Float) defaultValue).floatValue()));
            AppMethodBeat.o(96029);
            return value;
        } else if (defaultValue instanceof Long) {
            value = (T) Long.valueOf(prefs.getLong(key, ((Long) defaultValue).longValue()));
            AppMethodBeat.o(96029);
            return value;
        } else {
            AppMethodBeat.o(96029);
            return null;
        }
    }
}
