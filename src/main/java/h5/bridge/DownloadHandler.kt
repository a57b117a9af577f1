package h5.bridge

import com.velvatra.android.h5container.core.H5Context

/**
 * Starts a file download asked for by a page.
 */
interface DownloadHandler {
    fun startDownload(webcontainer: H5Context?, url: String?, filename: String?)
}
