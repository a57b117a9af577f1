package com.app.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.g_2;
import com.bx.soraka.trace.core.AppMethodBeat;

import cache.ImageDiskCacheFactory;
import model.ImageModel;
import module.ExtMessageHandler;

import java.io.InputStream;

public class CustomGlideModule extends ExtMessageHandler {

    @Override
    public void applyOptions(Context context, d_2 builder) {
        AppMethodBeat.i(92278);
        // 500L * 1000 * 1000 gives 500,000,000, a decimal size; 500 * 1024 * 1024 would be
        // 524,288,000.
        builder.a(new ImageDiskCacheFactory(context, "image-cache", 500L * 1000 * 1000));
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, with no alpha channel.
        builder.a(new g_2().b(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565));
        AppMethodBeat.o(92278);
    }

    @Override
    public void registerComponents(Context context, c_2 glide, Registry registry) {
        AppMethodBeat.i(92284);
        super.registerComponents(context, glide, registry);

        // Load image models as input streams through the custom loader
        registry.b(ImageModel.class, InputStream.class, new ResultListeners.Factory());

        AppMethodBeat.o(92284);
    }

    /**
     * False keeps Glide from scanning the manifest for module declarations.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
