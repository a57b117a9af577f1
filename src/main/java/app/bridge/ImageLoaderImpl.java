package app.bridge;

import android.widget.ImageView;

import com.bx.core.common.CoreImageLoader;
import com.bx.soraka.trace.core.AppMethodBeat;

import h5.bridge.ImageLoader;
import themeres.ThemeResourceIds;

public class ImageLoaderImpl implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String url, int res) {
        AppMethodBeat.i(85494);
        CoreImageLoader.getInstance().load(url, imageView, ThemeResourceIds.mipmap.app_icon_logo);
        AppMethodBeat.o(85494);
    }
}
