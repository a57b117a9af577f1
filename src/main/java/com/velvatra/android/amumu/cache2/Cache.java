package com.velvatra.android.amumu.cache2;

import android.content.Context;
import android.content.SharedPreferences;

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

    public File getFolder() {
        if (!folder.exists()) folder.mkdirs();
        return folder;
    }

    public String getPath() {
        return getFolder().getPath();
    }
}
