package com.velvatra.android.amumu.cache2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Folders of named caches (see CacheManager.getCacheDir for the types). A sub name that is no
 * plain folder name (a URL) is asked for hashed: its md5 names the folder.
 */
public class CacheStorage {
    private static final CacheStorage INSTANCE = new CacheStorage();

    public static CacheStorage getInstance() {
        return INSTANCE;
    }

    public File getDir(int type, String name, String sub, boolean hashSub) {
        String folder = sub == null ? "" : sub;
        if (hashSub) {
            folder = md5(folder);
        }
        return CacheManager.getInstance().getCacheDir(type, name, folder);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
