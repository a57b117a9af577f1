// Stand-in for uCrop's BitmapLoadUtils (see UCrop).
package com.yalantis.ucrop.util;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapLoadUtils {

    /** Opens a content uri, or a file uri / plain path. */
    public static InputStream open(Context context, Uri uri) throws Exception {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /** The image's EXIF orientation tag, 0 when it has none or can't be read. */
    public static int getExifOrientation(Context context, Uri uri) {
        try (InputStream in = open(context, uri)) {
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
