package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * Pixel sizes of images read from their headers, without decoding the pixels.
 */
public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    /** Width and height of the image at uri; 0 x 0 when it can't be read. */
    public static Point getBitmapSize(Uri uri, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (uri != null && context != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (Exception ignored) {
                // unreadable: stays 0 x 0
            }
        }
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /** Width divided by height of the image file at path; 1 when it can't be read. */
    public static float getAspectRatio(String path, Context context) {
        Point size = path == null ? new Point() : getBitmapSize(Uri.fromFile(new File(path)), context);
        return size.x > 0 && size.y > 0 ? (float) size.x / size.y : 1f;
    }
}
