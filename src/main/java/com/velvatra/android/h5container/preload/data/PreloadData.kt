/*
 * Serializable record of a url, its version and a root, all non-null.
 */
package com.velvatra.android.h5container.preload.data

import java.io.Serializable

data class PreloadData(
    val url: String,
    val version: String,
    val root: String
) : Serializable
