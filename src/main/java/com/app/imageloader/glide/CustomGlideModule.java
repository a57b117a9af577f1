/*
 * Sets up Glide for the app: a fixed-size internal disk cache, a default preference for 16-bit
 * decoding, OkHttp for URL loading, and no scanning of manifest-declared modules.
 */
package com.app.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.InputStream;

public class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        AppMethodBeat.i(92278);
        // The limit is 500,000,000 bytes (decimal, not 500 MiB), and the folder sits under the
        // app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image-cache", 500L * 1000 * 1000));
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1000 bitmap needs
        // about 2 MB instead of 4 MB.
        builder.setDefaultRequestOptions(new RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565));
        AppMethodBeat.o(92278);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        AppMethodBeat.i(92284);
        super.registerComponents(context, glide, registry);

        // Load image URLs as input streams through the OkHttp loader
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());

        AppMethodBeat.o(92284);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
