/*
 * Keeps one Cache for each (type, name, sub) for the life of the process and builds its
 * SharedPreferences name and folder from those three values. The Application context is looked up
 * by reflection each time it is needed, not passed in.
 */
package com.velvatra.android.amumu.cache2;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;


/**
 * Hands out named caches. The type picks where the files go: 0 the app's files dir, 1 its cache
 * dir, 2 its external files dir (files dir when there is none); name and sub name the folder.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, Cache> caches = new HashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public Cache getCache(int type, String name) {
        return getCache(type, name, "");
    }

    /**
     * Synchronized so that threads asking for the same key share one Cache.
     */
    public synchronized Cache getCache(int type, String name, String sub) {
        // Example: type 1, name "img" and sub "" give the key "1/img/" and the prefs
        // "cache_1_img". sub must be non-null, which the two-argument form ensures by passing "".
        String key = type + "/" + name + "/" + sub;
        Cache cache = caches.get(key);
        if (cache == null) {
            Context context = context();
            cache = new Cache(context, "cache_" + type + "_" + name + (sub.isEmpty() ? "" : "_" + sub), getCacheDir(type, name, sub));
            caches.put(key, cache);
        }
        return cache;
    }

    public File getCacheDir(int type, String name, String sub) {
        Context context = context();
        File base;
        if (type == 1) {
            base = context.getCacheDir();
        } else if (type == 2 && context.getExternalFilesDir(null) != null) {
            base = context.getExternalFilesDir(null);
        } else {
            base = context.getFilesDir();
        }
        // An empty sub gives base/name; mkdirs does nothing when the folder already exists.
        File dir = new File(new File(base, name), sub);
        dir.mkdirs();
        return dir;
    }

    private static Context context() {
        try {
            // Reads the current Application from ActivityThread by reflection; any reflection
            // failure becomes an IllegalStateException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
