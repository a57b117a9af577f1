/*
 * Pairs a type string with an optional list of OfflineItem entries.
 */
package com.velvatra.android.h5container.preload.data

import java.io.Serializable

data class PreloadPushData(
    val type: String,
    val data: List<OfflineItem>?
) : Serializable
