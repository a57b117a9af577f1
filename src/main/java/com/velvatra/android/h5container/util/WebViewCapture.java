/*
 * Renders a WebView's content into an ARGB_8888 bitmap, and writes such a bitmap as a PNG into a
 * LongScreenShot folder under the H5 container cache directory. captureWebView picks its capture
 * path by API level. It returns null when the content has no height or when memory runs out.
 * saveScreenShot names the file after the MD5 hex of the current time in milliseconds and, once
 * the write succeeds, passes the file to ImageCaptureUtils.scanFile. saveScreenShot recycles any
 * non-null bitmap it is given, so callers must not draw or reuse that bitmap afterwards.
 */
package com.velvatra.android.h5container.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.webkit.WebView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;

import com.bx.imagepicker.imagepick.util.ImageCaptureUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public class WebViewCapture {
    /**
     * 截取WebView全部内容
     */
    public static Bitmap captureWebView(WebView webView) {
        AppMethodBeat.i(77112);
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop the whole document is recorded as a Picture, whose size is the
                // content size, and then replayed onto a bitmap of the same size.
                Picture snapShot = webView.capturePicture();
                int width = snapShot.getWidth();
                int height = snapShot.getHeight();
                if (width <= 0 || height <= 0) {
                    AppMethodBeat.o(77112);
                    return null;
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                snapShot.draw(canvas);
            } else {
                float scale = webView.getScale();
                int width = webView.getWidth();
                // The content height is multiplied by the zoom scale and rounded. A content height
                // of 1000 at scale 2.5 gives (int)(2500.5) = 2500 rows. The width is the view's
                // current width.
                int height = (int) (webView.getContentHeight() * scale + 0.5);
                // Content that has not loaded yet has height 0, so null is returned instead.
                if (height <= 0) {
                    AppMethodBeat.o(77112);
                    return null;
                }
                // Bitmap.createBitmap rejects a zero dimension, so a view that is not yet laid out
                // still gets a bitmap 1 pixel wide.
                if (width == 0) {
                    width = 1;
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                webView.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            AppMethodBeat.o(77112);
            return null;
        }
        AppMethodBeat.o(77112);
        return bitmap;
    }

    /**
     * 保存长截图到缓存目录下
     */
    public static File saveScreenShot(Context context, Bitmap bitmap) {
        AppMethodBeat.i(77164);
        if (bitmap == null) {
            AppMethodBeat.o(77164);
            return null;
        }
        String path = CacheManager.getInstance().getCacheDir(2, "BxBase", "h5Container").getPath()
                + File.separator + "LongScreenShot";
        File direct = new File(path);
        // The result of mkdirs is not checked, so a folder that could not be created shows up as a
        // FileNotFoundException when the stream opens below.
        if (!direct.exists()) {
            direct.mkdirs();
        }
        // The name is the upper-cased hex MD5 of the millisecond clock. Two saves in the same
        // millisecond get the same name, and the later one overwrites the earlier.
        String fileName = md5(System.currentTimeMillis() + "").toUpperCase(Locale.getDefault()) + ".png";
        File file = new File(direct, fileName);
        FileOutputStream outputStream = null;
        boolean saved = false;
        try {
            outputStream = new FileOutputStream(file.getAbsolutePath());
            // saved becomes true only when compress reports success. A FileNotFoundException
            // leaves it false, and an IOException from flush or close sets it back to false.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                // The bitmap is recycled here whatever the outcome, which frees its pixel memory.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                saved = false;
                e.printStackTrace();
            }
        }
        // When the write failed, the partial file is deleted and null is returned.
        if (!saved) {
            file.delete();
            AppMethodBeat.o(77164);
            return null;
        }
        // Only a fully written file reaches the media scan and is returned.
        ImageCaptureUtils.scanFile(context, file);
        AppMethodBeat.o(77164);
        return file;
    }

    /**
     * Returns 32 lowercase hex characters for the 16-byte digest, or an empty string if hashing
     * throws. Each byte is masked with 0xFF so that a negative byte prints as two hex digits and
     * not as a sign-extended int. Single-digit values are zero-padded, so 0x0A becomes "0a".
     */
    private static String md5(final String inputText) {
        AppMethodBeat.i(77181);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // StandardCharsets is available from KitKat on. Older releases look the charset up by
            // name, which can throw the checked exception caught below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                digest.update(inputText.getBytes(StandardCharsets.UTF_8));
            } else {
                digest.update(inputText.getBytes("UTF-8"));
            }
            final byte[] md5Str = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (short s = 0; s < md5Str.length; ++s) {
                if (Integer.toHexString(0xFF & md5Str[s]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & md5Str[s]));
                } else {
                    sb.append(Integer.toHexString(0xFF & md5Str[s]));
                }
            }
            String result = sb.toString();
            AppMethodBeat.o(77181);
            return result;
        } catch (Exception e) {
            AppMethodBeat.o(77181);
            return "";
        }
    }
}
