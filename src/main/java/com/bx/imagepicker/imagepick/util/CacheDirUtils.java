/*
 * Builds cache directory paths, preferring the app's external cache and falling back to the
 * internal cache. The video helpers append a fixed subfolder name to that base.
 */
package com.bx.imagepicker.imagepick.util;

import android.content.Context;
import android.os.Environment;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

public class CacheDirUtils {
    public static String getDiskCacheDir(Context context) {
        AppMethodBeat.i(26010);
        String cachePath;
        // The external cache is tried when storage is mounted or is built in rather than
        // removable. getExternalCacheDir may still return null or a missing directory, hence the
        // inner fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                cachePath = externalCacheDir.getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        AppMethodBeat.o(26010);
        return cachePath;
    }

    public static String getVideoThumbnailDir(Context context) {
        AppMethodBeat.i(26011);
        // Only a path string is built and nothing is created, so callers must create the directory
        // before writing into it.
        String cachePath = getDiskCacheDir(context)
                + "/videoThumbnail";
        AppMethodBeat.o(26011);
        return cachePath;
    }

    public static String getCropVideoDir(Context context) {
        AppMethodBeat.i(26015);
        // Same base as getVideoThumbnailDir, for example ".../cache" becomes
        // ".../cache/cropVideo". This directory is not created here either.
        String cachePath = getDiskCacheDir(context)
                + "/cropVideo";
        AppMethodBeat.o(26015);
        return cachePath;
    }
}
