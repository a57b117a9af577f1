package com.velvatra.android.h5container.preload.download

/**
 * State of one offline package in OfflineDownloader.
 */
enum class ResolverStatus {
    INIT,
    RUNNING,
    SUCCESS,
    FAIL
}
