package com.velvatra.android.h5container.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvatra.android.h5container.H5ContainerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies saved files into the shared media collections so the gallery and music apps see them.
 */
public class MediaStoreHelper {

    /**
     * Inserts the image into the shared pictures and returns its content uri as a string.
     * Throws when the file cannot be copied.
     */
    public static String insertImage(Context context, File file) {
        Uri uri = insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/*");
        if (uri == null) {
            throw new IllegalStateException("cannot save image " + file);
        }
        return uri.toString();
    }

    /**
     * Inserts the recorded audio file into the shared audio collection. A missing file is skipped.
     */
    public static void insertAudio(String path) {
        if (path == null) {
            return;
        }
        insert(H5ContainerManager.getApplication(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new File(path), "audio/*");
    }

    private static Uri insert(Context context, Uri collection, File file, String mimeType) {
        if (context == null || file == null || !file.isFile()) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                resolver.delete(uri, null, null);
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
