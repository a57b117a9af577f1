/*
 * Download task that saves one URL into a given directory and, after the base class handles
 * success, passes that URL and the saved path to the subclass's onDownloaded.
 */
package com.velvatra.dubhe

import download.BaseDownloadTask

import digest.Md5Utils

import java.io.File

abstract class FileDownloadTask constructor(private val dir:File, private val targetUrl:String) : BaseDownloadTask() {

    override fun getCacheDir(): String {
        return dir.path
    }

    override fun getUrl(): String {
        return targetUrl
    }

    override fun getFileName(): String {
        // Hashes the URL, so repeated downloads of one URL reuse the same file name.
        return Md5Utils.md5(url)
    }

    override fun onLoadSuccess(path: String?) {
        super.onLoadSuccess(path)
        onDownloaded(targetUrl, path)
    }

    abstract fun onDownloaded(url:String, path:String?)
}
