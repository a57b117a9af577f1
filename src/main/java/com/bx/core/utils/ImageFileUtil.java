package com.bx.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Output files for picked images: a new path in the image cache, a byte copy, or a re-encoded copy
 * turned upright by its EXIF orientation.
 */
public class ImageFileUtil {

    /** A new jpg path in the app's image cache; null when the folder can't be made. */
    public static String createImagePath() {
        String dir = FileUtils.getCachePath("image/");
        if (!new File(dir).isDirectory()) {
            return null;
        }
        return dir + "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg";
    }

    /** Copies the image at path (a file path or uri) byte for byte. */
    public static boolean copyImage(Context context, String path, String outPath) {
        try (InputStream in = BitmapLoadUtils.open(context, Uri.parse(path));
             OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Decodes the image, turns it by its EXIF orientation and writes it as a jpg. */
    public static boolean saveImage(Context context, String path, String outPath) {
        Uri uri = Uri.parse(path);
        Bitmap bitmap;
        try (InputStream in = BitmapLoadUtils.open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        int degrees;
        switch (BitmapLoadUtils.getExifOrientation(context, uri)) {
            case 6: degrees = 90; break;
            case 3: degrees = 180; break;
            case 8: degrees = 270; break;
            default: degrees = 0;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try (OutputStream out = new FileOutputStream(outPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }
}
