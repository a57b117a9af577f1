/*
 * Downloads one offline package archive on a worker thread, checks its MD5 and unpacks it into the
 * package's cache directory. run validates the item, then download tries the main URL and, on any
 * failure, calls itself once with the secondary URL, passing the first error only for logging.
 * Bytes are streamed into an underscore-prefixed temporary zip, which is renamed to the final name
 * once the checksum matches, then unzipped and deleted. Every callback is posted to
 * H5PreloadManager.mainExecutor, and reportFailure first deletes the version directory and both
 * zip files so a later attempt starts clean.
 */
package com.velvatra.android.h5container.preload.download

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.util.BitmapFileUtil
import com.velvatra.android.h5container.util.ResponseUtils
import com.velvatra.android.h5container.util.ZipUtils
import app.device.info.FileHelper
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.math.roundToInt

class DownloadTask(
        val offlineItem: OfflineItem,
        val callback: DownloadCallback
) :
        Runnable {

    /**
     * Joins cacheDirLazy and the item key with no separator, so cacheDirLazy must already end in
     * one; for key "shop" this is cacheDirLazy + "shop".
     */
    val productDir: String by lazy {
        AppMethodBeat.i(73897);
        AppMethodBeat.i(73905);
        val pDir = H5PreloadManager.cacheDirLazy + offlineItem.key
        AppMethodBeat.o(73905);
        AppMethodBeat.o(73897);return@lazy pDir
    }

    /**
     * Version directory inside productDir, e.g. .../shop/3 for version 3; OfflineDownloader treats
     * its existence as the version being installed.
     */
    private val versionDir: String by lazy {
        AppMethodBeat.i(85060);
        AppMethodBeat.i(85069);
        val pDir =
                H5PreloadManager.cacheDirLazy + offlineItem.key + File.separator + offlineItem.version
        AppMethodBeat.o(85069);
        AppMethodBeat.o(85060);return@lazy pDir
    }

    /**
     * For key "shop" and version "3" this gives "shop_3.zip"; the temporary copy is "_shop_3.zip"
     * in the same directory.
     */
    val zipFileName: String by lazy {
        AppMethodBeat.i(77211);
        AppMethodBeat.i(77213);
        val name = offlineItem.key + "_" + offlineItem.version + ".zip"
        AppMethodBeat.o(77213);
        AppMethodBeat.o(77211);return@lazy name
    }

    /**
     * Removes everything a partial or failed attempt can leave behind: the version directory, the
     * temporary zip and the final zip.
     */
    fun deleteTempFiles() {
        AppMethodBeat.i(72453);
        //版本文件目录
        FileHelper.deleteDirectory(versionDir)
        //临时压缩包
        FileHelper.deleteFile(File(productDir, "_$zipFileName"))
        //正式压缩包
        FileHelper.deleteFile(File(productDir, zipFileName))
        AppMethodBeat.o(72453);
    }

    /**
     * Cleans up first, then posts onFail, so the listener runs on the main executor after the
     * files are gone.
     */
    fun reportFailure(code: DownloadErrorCode) {
        AppMethodBeat.i(72455);
        deleteTempFiles()
        H5PreloadManager.mainExecutor.execute {
            AppMethodBeat.i(79157);
            callback.onFail(code)
            AppMethodBeat.o(79157);
        }
        AppMethodBeat.o(72455);
    }

    /**
     * isMain selects downloadUrl or downloadUrl2; reason is the main attempt's error and is only
     * logged when the secondary attempt starts. The secondary attempt never recurses, so a run
     * makes at most two requests.
     */
    private fun download(
            isMain: Boolean,
            reason: DownloadErrorCode?
    ) {
        AppMethodBeat.i(72462);
        var inS: InputStream? = null
        var outS: FileOutputStream? = null
        try {
            val url = if (isMain) offlineItem.downloadUrl else offlineItem.downloadUrl2
            if (reason != null) {
                Log.e("DownloadTask", reason.toString())
            }
            // A missing URL fails at once without falling back, even on the main attempt.
            if (url.isNullOrEmpty()) {
                reportFailure(DownloadErrorCode.ERROR_INVALID_CONFIG)
                return
            }
            //清理上一次残留的文件
            deleteTempFiles()

            val zipFile = File(productDir, zipFileName)
            val tempZipFile = File(productDir, "_$zipFileName")
            try {
                BitmapFileUtil.createFile(tempZipFile)
                val request = Request.Builder().url(url).build()
                // Blocking call on the worker thread; an exception from it is caught below and
                // triggers the fallback.
                val response = H5PreloadManager.okHttpLazy.newCall(request).execute()
                val body = ResponseUtils.getBody(response)
                if (body != null) {
                    //请求回复200时进行下载流操作,否则走异常流程
                    if (ResponseUtils.getCode(response) == 200) {
                        inS = body.byteStream()
                        outS = FileOutputStream(tempZipFile)
                        val fileLength = body.contentLength()
                        // contentLength() is -1 when the length is unknown; such a response is
                        // still read, without progress updates.
                        if (fileLength != 0L) {
                            var total = 0
                            var rate = 0
                            val buffer = ByteArray(1024 * 8)
                            var len = inS.read(buffer)
                            while (len > 0) {
                                outS.write(buffer, 0, len)
                                total += len
                                // Percent is rounded from bytes read: 4096 of 10000 bytes gives
                                // 40.96, posted as 41. With an unknown length (-1), pro stays
                                // equal to rate, so no progress is posted.
                                val pro = if (fileLength > 0) (total * 1f / fileLength * 100).roundToInt() else rate
                                // Only changed percentages are posted, so a known-length download
                                // posts at most one update per percent.
                                if (pro != rate) {
                                    H5PreloadManager.mainExecutor.execute {
                                        AppMethodBeat.i(81002);
                                        callback.onProgress(pro, isMain)
                                        AppMethodBeat.o(81002);
                                    }
                                    rate = pro
                                }
                                len = inS.read(buffer)
                            }
                            outS.flush()
                        } else {
                            // A zero content length counts as an empty file: the main attempt
                            // falls back to the secondary URL, and the secondary reports
                            // ERROR_FILE_EMPTY.
                            if (isMain) {
                                download(false, DownloadErrorCode.ERROR_FILE_EMPTY)
                            } else {
                                reportFailure(DownloadErrorCode.ERROR_FILE_EMPTY)
                            }
                            return
                        }
                        //MD5校验
                        val md5 = BitmapFileUtil.fileMd5(tempZipFile)
                        Log.e("DownloadTask", md5.orEmpty())
                        // Only a matching checksum installs the archive; a mismatch follows the
                        // same fallback rule with ERROR_MD5.
                        if (md5 == offlineItem.md5) {
                            tempZipFile.renameTo(zipFile)
                            //创建版本目录
                            File(versionDir).mkdirs()
                            //解压到管理目录
                            ZipUtils.unzipFile(zipFile.absolutePath, productDir)
                            //清理压缩包
                            FileHelper.deleteFile(zipFile)

                            // Success is posted only after unzipping and cleanup finish, so
                            // listeners see the unpacked files.
                            H5PreloadManager.mainExecutor.execute {
                                AppMethodBeat.i(74747);
                                callback.onSuccess()
                                AppMethodBeat.o(74747);
                            }
                        } else {
                            if (isMain) {
                                download(false, DownloadErrorCode.ERROR_MD5)
                            } else {
                                reportFailure(DownloadErrorCode.ERROR_MD5)
                            }
                            return
                        }
                    } else {
                        //回复不等于200做异常流程
                        body.close()
                        if (isMain) {
                            download(false, DownloadErrorCode.ERROR_NETWORK)
                        } else {
                            reportFailure(DownloadErrorCode.ERROR_NETWORK)
                        }
                        return
                    }
                } else {
                    //body为空做异常流程
                    if (isMain) {
                        download(false, DownloadErrorCode.ERROR_NETWORK)
                    } else {
                        reportFailure(DownloadErrorCode.ERROR_NETWORK)
                    }
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (isMain) {
                    download(false, DownloadErrorCode.ERROR_EXCEPTION)
                } else {
                    reportFailure(DownloadErrorCode.ERROR_EXCEPTION)
                }
            }
        } finally {
            // Runs after any nested fallback call returns and closes this attempt's streams; both
            // are still null when the response never reached streaming.
            BitmapFileUtil.closeQuietly(inS)
            BitmapFileUtil.closeQuietly(outS)
            AppMethodBeat.o(72462);
        }
    }

    override fun run() {
        AppMethodBeat.i(72463);
        // An invalid item is reported without touching any files, unlike reportFailure.
        if (!offlineItem.isValid()) {
            H5PreloadManager.mainExecutor.execute {
                AppMethodBeat.i(72731);
                callback.onFail(DownloadErrorCode.ERROR_INVALID_CONFIG)
                AppMethodBeat.o(72731);
            }
            AppMethodBeat.o(72463);
            return
        }
        // Always starts with the main URL; the fallback is decided inside download.
        download(true, null)
        AppMethodBeat.o(72463);
    }
}
