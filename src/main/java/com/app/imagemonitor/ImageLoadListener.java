/*
 * Glide request listener that tints an ImageView based on the ImageInfo cached for the request's
 * model. When a resource is ready, it looks up that info in MonitorReporter and checks the byte
 * count. It also compares the recorded decoded size with the drawable's intrinsic size, then
 * applies one color filter or clears it. Both callbacks return false, so Glide still handles the
 * result and delivers the resource to its target as usual.
 */
package com.app.imagemonitor;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ImageLoadListener implements RequestListener {

    private ImageView imageView;

    /**
     * Any View is accepted; if it is not an ImageView, the field stays null and no filter is ever
     * applied.
     */
    public ImageLoadListener(View imageView) {
        AppMethodBeat.i(48896);
        if (imageView instanceof ImageView) {
            this.imageView = (ImageView) imageView;
        }
        AppMethodBeat.o(48896);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(48956);
        boolean flag = applyColorFilter((Drawable) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(48956);
        return flag;
    }

    public boolean applyColorFilter(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

        AppMethodBeat.i(48931);
        ImageInfo imageInfo = MonitorReporter.getInstance().getImageInfo(model);
        if (null != imageInfo) {

            int drawableW = resource.getIntrinsicWidth();
            int drawableH = resource.getIntrinsicHeight();
            // downloadDuration holds the response byte count stored by
            // ImageMonitor.cacheImageInfo, so this is a size check.
            boolean isLargeFile = isLargeFile(imageInfo.downloadDuration, imageInfo.decodable);
            // A zero intrinsic width or height counts as not oversized, so the comparison never
            // runs against a doubled zero.
            boolean isOversize = drawableW == 0 || drawableH == 0 ? false : isOversized(imageInfo.width, imageInfo.height, drawableW, drawableH);
            if (imageView != null) {

                // Branch order sets priority: marked URL, then both flags, then each flag alone.
                // With none of them, the filter is cleared, which removes any filter left by an
                // earlier load into this view.
                if (isMarkedUrl(imageInfo.url)) {
                    imageView.setColorFilter(Color.parseColor(""));
                } else if (isLargeFile && isOversize) {
                    imageView.setColorFilter(Color.parseColor(""));
                } else if (isLargeFile) {
                    imageView.setColorFilter(Color.parseColor(""));
                } else if (isOversize) {
                    imageView.setColorFilter(Color.parseColor(""));
                } else {
                    imageView.setColorFilter(null);
                }
            }
        }
        AppMethodBeat.o(48931);
        return false;

    }

    private boolean isMarkedUrl(String imageUrl) {
        AppMethodBeat.i(48939);
        boolean flag = !imageUrl.contains("") || !imageUrl.contains("");
        AppMethodBeat.o(48939);
        return flag;
    }


    public static boolean isOversized(int imageInfoW, int imageInfoH, int drawableW, int drawableH) {
        // For example, a decoded 1000x400 image shown by a 400x300 drawable gives 1000 > 800, so
        // it is oversized.
        return imageInfoH > 2 * drawableH || imageInfoW > 2 * drawableW;
    }

    private static boolean isLargeFile(long downloadDuration, boolean decodable) {
        // The limit is 2 MiB when the data passed the WebP, APNG or GIF check and 100 KiB
        // otherwise; for example, 500,000 bytes counts as large only when decodable is false.
        return decodable ? 2 * 1024 * 1024 < downloadDuration : 100 * 1024 < downloadDuration;
    }
}
