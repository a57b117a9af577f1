/*
 * Crops a set of picked images to a centred frame of one width-to-height ratio and saves each one
 * as a new JPEG. createOutputUris makes the target file URIs. cropAll then walks the items and
 * outputs by index on a new background thread. Each source is decoded at full size, turned upright
 * by its EXIF orientation through readRotation, cut to the largest centred frame of that ratio and
 * compressed into its output. Items that succeed are updated in place, and the same list goes back
 * to the callback on the main looper.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.AlbumFileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * Crops a whole selection at once to the configured crop ratio (width / height, centred), for the
 * "next step" of the crop mode.
 */
public class CropUtils {

    /** count new files in the album folder for the cropped images. */
    public static List<Uri> createOutputUris(Context context, int count) {
        List<Uri> uris = new ArrayList<>();
        String dir = AlbumFileUtils.getStorageDir();
        // One timestamp serves the whole batch, and the index suffix keeps the names apart within
        // it, e.g. crop_<time>_0.jpg and crop_<time>_1.jpg.
        long time = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            uris.add(Uri.fromFile(new File(dir + "crop_" + time + "_" + i + ".jpg")));
        }
        return uris;
    }

    /**
     * Crops item i into outputs.get(i) off the main thread and calls back on the main thread. An
     * item that can't be read keeps its original image (no cropUri).
     */
    public static void cropAll(Context context, ArrayList<AlbumItem> items, List<Uri> outputs, CropCallback callback) {
        Context app = context.getApplicationContext();
        float cropRatio = SelectionConfig.getInstance().cropRatio;
        // A configured ratio of 0 or below falls back to 1, which gives a square crop.
        float ratio = cropRatio > 0 ? cropRatio : 1f;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The loop stops at the shorter list, so any items beyond the outputs stay uncropped.
            for (int i = 0; i < items.size() && i < outputs.size(); i++) {
                AlbumItem item = items.get(i);
                if (crop(app, item.uri, outputs.get(i), ratio)) {
                    item.cropUri = outputs.get(i);
                    item.setFilePath(outputs.get(i).getPath());
                }
            }
            // Failed items keep their original uri and path; the list passed back is the one
            // given, changed in place.
            main.post(() -> callback.onCropFinished(items));
        }, "album-crop").start();
    }

    private static boolean crop(Context context, Uri source, Uri output, float ratio) {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.log("CropUtils read failed: " + e.getMessage());
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        // The orientation is read through a fresh stream because decoding has already consumed the
        // first one.
        int rotation = readRotation(context, source);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // With width 4000, height 3000 and ratio 16/9: cropWidth = min(4000, 5333) = 4000 and
        // cropHeight = min(3000, 2250) = 2250, so the cut starts at (0, 375).
        int cropWidth = Math.min(width, Math.round(height * ratio));
        int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
        // Math.max keeps both sizes at least 1 when rounding gives 0 for a very thin image.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(cropWidth, 1), Math.max(cropHeight, 1));
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.log("CropUtils write failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; mirrored or transposed orientations, a
     * missing tag and any read error all give 0.
     */
    static int readRotation(Context context, Uri source) {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
