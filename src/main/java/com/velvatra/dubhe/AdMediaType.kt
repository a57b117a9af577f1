/*
 * Exposes the image and video media-type strings through static accessors callable from Java.
 */
package com.velvatra.dubhe

object AdMediaType {
    private val IMAGE = "image"
    private val VIDEO = "video"
    @JvmStatic
    fun getImageType(): String {
        return IMAGE
    }

    @JvmStatic
    fun getVideoType(): String {
        return VIDEO
    }

}
