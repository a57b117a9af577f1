package com.app.imageloader.glide

/**
 *
 * This is a holder for [UrlResolver] in App.
 *
 */
object UrlResolverHolder {
    /**
     * Null until the app sets it.
     */
    @JvmStatic
    var resolver: UrlResolver? = null
}
