package imagepicker.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * Load an image with specific size for thumbnail.
     *
     * @param context  context
     * @param resize   target width and height
     * @param placeholder placeholder drawable
     * @param imageView the view for loading drawable
     * @param uri      content uri to load
     */
    void loadWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);


    void loadThumbnail (Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);


    void loadGif(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

}
