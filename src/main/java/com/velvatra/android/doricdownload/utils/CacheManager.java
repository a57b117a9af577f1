package com.velvatra.android.doricdownload.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvatra.android.amumu.cache2.Cache;
import com.velvatra.android.doricdownload.repository.VersionPath;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The index of cached script components, by name, kept as one JSON map in an amumu cache.
 * Entries of downloaded components whose file is gone are dropped when read.
 */
public class CacheManager {
    private static final String KEY = "componentCaches";
    private static HashMap<String, ComponentCacheData> entries;

    private static Cache cache() {
        return com.velvatra.android.amumu.cache2.CacheManager.getInstance().getCache(0, "Briralio");
    }

    /** Every entry whose file is still there (bundled ones always are). */
    public static synchronized HashMap<String, ComponentCacheData> readAll() {
        if (entries == null) {
            HashMap<String, ComponentCacheData> stored = null;
            String json = cache().getString(KEY, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    stored = new Gson().fromJson(json, new TypeToken<HashMap<String, ComponentCacheData>>() {}.getType());
                } catch (RuntimeException e) {
                    stored = null;
                }
            }
            entries = new HashMap<>();
            if (stored != null) {
                for (Map.Entry<String, ComponentCacheData> e : stored.entrySet()) {
                    ComponentCacheData data = e.getValue();
                    if (data != null && (data.isInternal || (data.cachePath != null && new File(data.cachePath).isFile()))) {
                        entries.put(e.getKey(), data);
                    }
                }
            }
        }
        return new HashMap<>(entries);
    }

    public static synchronized void writeAll(HashMap<String, ComponentCacheData> all) {
        entries = new HashMap<>(all);
        cache().putString(KEY, new Gson().toJson(entries));
    }

    public static synchronized HashMap<String, ComponentCacheData> getAllCachedData() {
        return readAll();
    }

    public static synchronized ComponentCacheData getComponentData(String jsName) {
        return readAll().get(jsName);
    }

    public static synchronized void putComponentData(String jsName, ComponentCacheData data) {
        HashMap<String, ComponentCacheData> all = readAll();
        all.put(jsName, data);
        writeAll(all);
    }

    /**
     * The version and file of what is kept for jsName: a downloaded file (isCacheData) or a bundled
     * asset. Nothing kept gives an empty version and a null path.
     */
    public static VersionPath getVersionPath(String jsName) {
        VersionPath versionPath = new VersionPath();
        versionPath.jsName = jsName;
        ComponentCacheData data = getComponentData(jsName);
        if (data != null) {
            versionPath.version = data.version == null ? "" : data.version;
            versionPath.path = data.cachePath;
            versionPath.isCacheData = !data.isInternal;
        }
        return versionPath;
    }
}
