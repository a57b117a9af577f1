/*
 * Loads a URL into an ImageView for the H5 bridge through the app's image loader, passing the
 * ThemeResourceIds logo icon as the resource argument.
 */
package app.bridge;

import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;

import h5.bridge.ImageLoader;
import themeres.ThemeResourceIds;

public class ImageLoaderImpl implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String url, int res) {
        AppMethodBeat.i(85494);
        imageloader.ImageLoader.load(imageView, url, ThemeResourceIds.MipmapIds.iconLogo);
        AppMethodBeat.o(85494);
    }
}
