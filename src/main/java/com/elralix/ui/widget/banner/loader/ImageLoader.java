/*
 * Base banner loader that creates a plain ImageView for each item and leaves displayImage for
 * subclasses to implement.
 */
package com.elralix.ui.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Class Name:ImageLoader
 * Describe:使用了自定义的加载器，Image需要你自己实现加载
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
