/*
 * Loads an image URL into an ImageView, either in full or as a thumbnail.
 */
package image.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void load(final Context context, String url, ImageView imageView);

    void loadThumbnail(final Context context, String url, ImageView imageView);
}
