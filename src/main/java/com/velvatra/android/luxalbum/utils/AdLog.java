package com.velvatra.android.luxalbum.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import callback.CropResultCallback;

/**
 * Writes an edited bitmap to its output file.
 */
public final class AdLog {

    private AdLog() {
    }

    /**
     * Saves the bitmap as JPEG at path (its folder is made when missing) and reports the file's
     * uri, or the error, on the main thread (callers save off it and then close the screen).
     */
    public static void saveBitmap(Bitmap bitmap, String path, CropResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (bitmap == null || TextUtils.isEmpty(path)) {
            main.post(() -> callback.onError(new IOException("nothing to save")));
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot encode " + path);
            }
        } catch (IOException e) {
            main.post(() -> callback.onError(e));
            return;
        }
        Uri uri = Uri.fromFile(file);
        main.post(() -> callback.onSuccess(uri));
    }
}
