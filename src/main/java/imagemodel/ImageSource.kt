package imagemodel

/**
 * An image to load, as handed to the app's [com.app.imageloader.glide.UrlResolver].
 */
interface ImageSource
