/*
 * Listener for a downloader's progress: each finished item, status and Wi-Fi changes, and
 * completion.
 */
package com.velvatra.android.h5container.preload.download

import com.velvatra.android.h5container.preload.data.OfflineItem

interface PreloadCallback {
    fun onItemPreloaded(item: OfflineItem)
    fun onStatusChanged(status: Int, isOnWifi: Boolean)
    fun onFinish()
}
