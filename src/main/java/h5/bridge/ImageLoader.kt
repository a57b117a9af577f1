package h5.bridge

import android.widget.ImageView

/**
 * Loads an image URL into a view, with a placeholder resource.
 */
interface ImageLoader {
    fun loadImage(imageView: ImageView?, url: String?, res: Int)
}
