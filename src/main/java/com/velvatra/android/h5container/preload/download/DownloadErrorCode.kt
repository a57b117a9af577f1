package com.velvatra.android.h5container.preload.download

/**
 * Why an offline package download failed. A network failure does not count against the
 * package's retries; the others do.
 */
enum class DownloadErrorCode {
    ERROR_INVALID_CONFIG,
    ERROR_FILE_EMPTY,
    ERROR_MD5,
    ERROR_NETWORK,
    ERROR_EXCEPTION
}
