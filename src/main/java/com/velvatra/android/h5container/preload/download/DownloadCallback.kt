/*
 * Reports the outcome and progress of one offline package download.
 */
package com.velvatra.android.h5container.preload.download

interface DownloadCallback {

    fun onSuccess()

    fun onFail(code: DownloadErrorCode)

    fun onProgress(progress: Int, isMain: Boolean)
}
