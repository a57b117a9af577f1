package com.velvatra.android.amumu.cache2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.File;

/**
 * One named cache: string values kept in SharedPreferences of its own name, and a folder for
 * files.
 */
public class Cache {
    private final SharedPreferences prefs;
    private final File folder;

    Cache(Context context, String prefsName, File folder) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.folder = folder;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /** Hands the string stored under key (null for none) to the callback. */
    @SuppressWarnings("unchecked")
    public <T> void get(String key, CacheCallback<T> callback) {
        callback.onResult((T) getString(key, null));
    }

    /** The JSON stored under key read as type, null when absent or unreadable. */
    public <T> T getObject(String key, Class<T> type) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public File getFolder() {
        if (!folder.exists()) folder.mkdirs();
        return folder;
    }

    public String getPath() {
        return getFolder().getPath();
    }
}
