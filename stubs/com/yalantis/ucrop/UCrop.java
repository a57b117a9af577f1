// Stand-in for uCrop (com.yalantis.ucrop; only old support-library builds are served): the members the album crop screens call.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/** Builds the crop request (uCrop's intent keys) and starts a crop screen for a result. */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptions = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptions.putParcelable(EXTRA_PREFIX + ".InputUri", source);
        cropOptions.putParcelable(EXTRA_PREFIX + ".OutputUri", destination);
    }

    /** A crop of {@code uri} (a path or a uri string) into the cache file {@code destinationFileName}, at x:y. */
    public static UCrop getUCrop(Activity activity, String uri, String destinationFileName, int aspectRatioX, int aspectRatioY) {
        Uri source = uri.contains("://") ? Uri.parse(uri) : Uri.fromFile(new File(uri));
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), destinationFileName));
        UCrop crop = new UCrop(source, destination);
        crop.cropOptions.putFloat(EXTRA_PREFIX + ".AspectRatioX", aspectRatioX);
        crop.cropOptions.putFloat(EXTRA_PREFIX + ".AspectRatioY", aspectRatioY);
        return crop;
    }

    /** Where the cropped image is written: a new jpg file in the app's cache. */
    public static String getImageOutputPath(Context context) {
        File dir = new File(context.getCacheDir(), "ucrop");
        dir.mkdirs();
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public void start(Activity activity, Class<?> cropActivity) {
        cropIntent.setClass(activity, cropActivity);
        cropIntent.putExtras(cropOptions);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }
}
