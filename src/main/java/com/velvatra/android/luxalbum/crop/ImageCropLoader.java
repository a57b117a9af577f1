/*
 * Loads the image for the crop screen on one shared background thread, so loads run one at a time
 * in call order. decode first reads only the bounds and picks a power-of-two sample size. It then
 * decodes the sampled bitmap and turns it by the EXIF orientation from CropUtils.readRotation.
 * load adds the input's file path and the output uri's path, then posts either the result or any
 * thrown exception to the callback on the main looper.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velvatra.android.luxalbum.utils.MediaPathUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes the image to edit off the main thread, scaled down to at most MAX_SIDE pixels a side,
 * and hands it to the callback on the main thread.
 */
public final class ImageCropLoader {
    private static final int MAX_SIDE = 2048;
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private ImageCropLoader() {
    }

    public static void load(Context context, Uri inputUri, Uri outputUri, CropLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = decode(context, inputUri);
                String inputPath = MediaPathUtils.toPath(context, inputUri);
                // A null output uri gives a null output path rather than an error.
                String outputPath = outputUri == null ? null : outputUri.getPath();
                main.post(() -> callback.onSuccess(bitmap, inputPath, outputPath));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        });
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new FileNotFoundException("no input uri");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // A bounds pass over data that isn't an image leaves no positive size, so the load fails
        // here before any pixels are allocated.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + uri);
        }
        int sample = 1;
        // For 6000 x 4000: 6000 / 1 and 6000 / 2 are both over 2048, but 6000 / 4 = 1500 is not,
        // so sample is 4 and the bitmap comes out about 1500 x 1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options put inJustDecodeBounds back to false for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        // Rotation happens after sampling and only swaps the sides, so both sides still stay
        // within MAX_SIDE.
        int rotation = CropUtils.readRotation(context, uri);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
