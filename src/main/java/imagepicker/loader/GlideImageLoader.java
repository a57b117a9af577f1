/*
 * Implements the loader interface with Glide, each call building one request into the given
 * ImageView. loadWithPlaceholder decodes a square bitmap of resize by resize, center-cropped, and
 * shows the placeholder until it arrives. loadThumbnail decodes a bitmap fitted inside resizeX by
 * resizeY at high priority, so an animated source shows a still frame. loadGif uses the same
 * sizing but keeps the GIF animation.
 */
package imagepicker.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link ImageLoader} implementation using Glide.
 */

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView imageView,
                                    Uri uri) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                            .centerCrop()
               )
                .into(imageView);
    }


    @Override
    public void loadThumbnail(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                    .fitCenter()
                )
                .into(imageView);
    }

    @Override
    public void loadGif(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter()
                )
                .into(imageView);
    }
}
