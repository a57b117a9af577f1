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
        } else {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
        AppMethodBeat.o(96016);
    }

    public <T> T get(String key, T t) {
        AppMethodBeat.i(96029);
        T obj = null;
        if (prefs == null || TextUtils.isEmpty(key)) {
            AppMethodBeat.o(96029);
            return t;
        } else if (t instanceof String) {
            obj = (T) prefs.getString(key, (String) t);
            AppMethodBeat.o(96029);
            return obj;
        } else if (t instanceof Integer) {
            obj = (T) Integer.valueOf(prefs.getInt(key, ((Integer) t).intValue()));
            AppMethodBeat.o(96029);
            return obj;
        } else if (t instanceof Boolean) {
            obj = (T) Boolean.valueOf(prefs.getBoolean(key, ((Boolean) t).booleanValue()));
            AppMethodBeat.o(96029);
            return obj;
        } else if (t instanceof Float) {
            obj = (T) Float.valueOf(prefs.getFloat(key, ((Float) t).floatValue()));
            AppMethodBeat.o(96029);
            return obj;
        } else if (t instanceof Long) {
            obj = (T) Long.valueOf(prefs.getLong(key, ((Long) t).longValue()));
            AppMethodBeat.o(96029);
            return obj;
        } else {
            AppMethodBeat.o(96029);
            return null;
        }
    }
}
