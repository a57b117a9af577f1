package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file with string values, for stores that keep their state as one JSON
 * string; clear() empties the file.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
