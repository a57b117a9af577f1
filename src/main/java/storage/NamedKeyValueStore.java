/*
 * Stores key-value pairs in one private SharedPreferences file, opened on first use through the
 * running Application. The typed get picks the read method from the type of the default, and the
 * typed put picks the write method from the value's type, removing the key when the value is null.
 * Every write is committed with apply.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import keyvalue.ConfigStore;

/**
 * Key-value store kept in the app's SharedPreferences file of the given name. get(key, default)
 * returns a value of the default's type (the default when the key is absent).
 */
public class NamedKeyValueStore implements ConfigStore {
    private final String name;
    /**
     * Opened lazily by prefs(), so creating the store does not need an Application.
     */
    private SharedPreferences prefs;

    public NamedKeyValueStore(String name) {
        this.name = name;
    }

    protected SharedPreferences prefs() {
        if (prefs == null) {
            prefs = appContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** The running Application, as the framework's ActivityThread holds it. */
    static Context appContext() {
        // Reaches the Application through ActivityThread.currentApplication by reflection; a
        // failed lookup becomes an IllegalStateException.
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    @Override
    public String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        SharedPreferences p = prefs();
        // An absent key returns the default directly, whatever its type.
        if (!p.contains(key)) return defaultValue;
        Object value;
        // The default's type chooses the read; for example, a default of 0 reads with getInt.
        // SharedPreferences throws ClassCastException when the stored value has another type. A
        // String or null default falls through to getAll, which returns whatever type is stored.
        if (defaultValue instanceof Boolean) value = p.getBoolean(key, (Boolean) defaultValue);
        else if (defaultValue instanceof Integer) value = p.getInt(key, (Integer) defaultValue);
        else if (defaultValue instanceof Long) value = p.getLong(key, (Long) defaultValue);
        else if (defaultValue instanceof Float) value = p.getFloat(key, (Float) defaultValue);
        else if (defaultValue instanceof Set) value = p.getStringSet(key, (Set<String>) defaultValue);
        else value = p.getAll().get(key);
        return (T) value;
    }

    @Override
    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        // Null removes the key; supported types use their typed put, and anything else is stored
        // as its toString.
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else if (value instanceof Set) e.putStringSet(key, (Set<String>) value);
        else e.putString(key, value.toString());
        // apply updates the in-memory values at once and writes the file in the background.
        e.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
