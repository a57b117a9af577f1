package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path of a picked or cropped media uri, for players and uploads that take paths.
 */
public class MediaPathUtils {

    /**
     * A file uri gives its path, a content uri the MediaStore data column; null when neither is
     * known.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme) && context != null) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Like getPath, falling back to the uri's text so a player can still open a content uri.
     */
    public static String toPath(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path != null ? path : (uri == null ? null : uri.toString());
    }
}
