/*
 * Declares the contract for turning an ImageSource into a URL to load.
 */
package com.app.imageloader.glide

import imagemodel.ImageSource
import java.net.URL

interface UrlResolver {
    fun resolveUrl(imageSource: ImageSource): URL
}
