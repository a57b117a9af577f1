/*
 * Holds static media-picker settings and a shared list of selected items, plus a decoder that
 * loads an image downscaled by a power of two so that each side fits within 1000 pixels.
 */
package com.bx.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bx.core.common.MediaItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtil {
    public BitmapUtil() {
    }

    /**
     * These are static and mutable, so every caller reads whatever value was last written anywhere
     * in the process.
     */
    public static boolean showCamera = true;
    public static boolean singleMode;
    public static boolean cropMode;
    public static boolean videoMode;
    public static boolean gifEnabled;
    public static boolean originalImage;

    public static int selectedCount = 0;
    public static int maxSelectCount = 5;

    public static ArrayList<MediaItem> selectedMediaItems = new ArrayList<>();

    public static Bitmap decodeSampledBitmap(String path) throws IOException {
        AppMethodBeat.i(71669);
        BufferedInputStream stream = new BufferedInputStream(new FileInputStream
                (new File(path)));

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // The first pass reads only outWidth and outHeight, without allocating pixels. Because it
        // consumes the stream, the file is reopened for the real decode.
        BitmapFactory.decodeStream(stream, null, opt);
        stream.close();
        final int MAX_WIDTH = 1000;
        final int MAX_HEIGHT = 1000;
        int i;
        // 计算使宽高都不超过上限的2的幂采样率
        for (i = 0; opt.outWidth >> i > MAX_WIDTH || opt.outHeight >> i > MAX_HEIGHT; i++) {
        }
        stream = new BufferedInputStream(new FileInputStream(new File(path)));
        // For a 4000x3000 image the loop stops at i = 2, where 1000 and 750 no longer exceed 1000,
        // so inSampleSize is 4. An image already within 1000x1000 keeps i = 0, which gives a size
        // of 1.
        opt.inSampleSize = (int) Math.pow(2, i);
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opt);
        stream.close();
        AppMethodBeat.o(71669);
        return bitmap;
    }
}
