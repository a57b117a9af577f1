package com.velvatra.android.luxalbum.utils;

import android.Manifest;

/**
 * Permissions the album needs.
 */
public class MediaUtils {

    /** Reading the pictures and writing crops and captures. */
    public static String[] storagePermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
