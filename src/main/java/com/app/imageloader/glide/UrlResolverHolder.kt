package com.app.imageloader.glide

/**
 *
 * This is a holder for [UrlResolver] in App.
 *
 */
object UrlResolverHolder {
    /**
     * Null until set, and only this object can assign it.
     */
    @JvmStatic
    var resolver: UrlResolver? = null
        private set
}
