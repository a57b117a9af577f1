package com.bx.core.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import imageloader.ImageLoadCallback;

/**
 * Loads images into views by URL (through Glide), telling a callback how the load went.
 */
public final class ImageHelper {
    private static final ImageHelper INSTANCE = new ImageHelper();

    private ImageHelper() {
    }

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    /** A web address (http or https). */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @SuppressWarnings("unchecked")
    public void loadWithCallback(ImageView view, String url, ImageLoadCallback callback) {
        Glide.with(view).asBitmap().load(url).listener((RequestListener<Bitmap>) callback).into(view);
    }
}
