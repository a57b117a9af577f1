/*
 * Coordinates preloading of one offline package version and passes the results on to registered
 * PreloadCallback listeners. start either reports failure, reports an already-unpacked version as
 * ready, or submits a DownloadTask to the thread pool with this object as its DownloadCallback.
 * The task's results arrive through onSuccess, onFail and onProgress, which update status and
 * forward each event to every listener. status keeps a second task from being submitted while one
 * is RUNNING, and retryCount limits repeated non-network failures.
 */
package com.velvatra.android.h5container.preload.download

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.velvatra.android.h5container.preload.data.OfflineItem
import app.device.info.FileHelper
import java.io.File

class OfflineDownloader(val offlineItem: OfflineItem) : DownloadCallback {

    private val logTag: String by lazy {
        AppMethodBeat.i(85782);
        AppMethodBeat.i(85787);
        val logTag = "${offlineItem.key}-${offlineItem.version}"
        AppMethodBeat.o(85787);
        AppMethodBeat.o(85782);return@lazy logTag
    }

    private val keyDir: String by lazy {
        AppMethodBeat.i(81749);
        AppMethodBeat.i(81753);
        // Unlike versionDir, this path ends with a separator; it holds every version of the key.
        val dir = H5PreloadManager.cacheDirLazy + offlineItem.key + File.separator
        AppMethodBeat.o(81753);
        AppMethodBeat.o(81749);return@lazy dir
    }
    private val versionDir: String by lazy {
        AppMethodBeat.i(81680);
        AppMethodBeat.i(81687);
        val pDir = H5PreloadManager.cacheDirLazy + offlineItem.key + File.separator + offlineItem.version
        AppMethodBeat.o(81687);
        AppMethodBeat.o(81680);return@lazy pDir
    }

    /**
     * Read in start and written by notifyFail and notifySuccess on the main executor; any value
     * other than RUNNING lets start submit a new task.
     */
    @Volatile
    private var status = ResolverStatus.INIT

    private val callbacks = ArrayList<PreloadCallback>()
    private val maxRetryCount = 3
    /**
     * Counts failures other than ERROR_NETWORK; once it reaches maxRetryCount, start refuses to
     * download.
     */
    private var retryCount = 0

    /**
     * Duplicates are ignored, so each listener is notified once per event.
     */
    fun addCallback(callback: PreloadCallback) {
        AppMethodBeat.i(82182);
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        AppMethodBeat.o(82182);
    }

    fun removeCallback(callback: PreloadCallback) {
        AppMethodBeat.i(82186);
        // Removal is posted to the main executor, the same executor that runs the notify methods
        // which iterate the list.
        H5PreloadManager.mainExecutor.execute {
            AppMethodBeat.i(71368);
            if (callbacks.contains(callback)) {
                callbacks.remove(callback)
            }
            AppMethodBeat.o(71368);
        }
        AppMethodBeat.o(82186);
    }

    /**
     * 下载失败时回调
     */
    private fun notifyFail(code: DownloadErrorCode) {
        AppMethodBeat.i(82202);
        status = ResolverStatus.FAIL
        Log.e(logTag, "onFail - ${code.name}")
        Logan.w("$logTag--error:${code.name}  data: ${offlineItem.toString()}",3)
        // On failure, listeners receive onFinish with no error code.
        callbacks.forEach {
            it.onFinish()
        }
        AppMethodBeat.o(82202);
    }

    /**
     * 下载成功时回调
     */
    private fun notifySuccess() {
        AppMethodBeat.i(82209);
        status = ResolverStatus.SUCCESS
        Log.e(logTag, "onSuccess  ")
        callbacks.forEach {
            it.onItemPreloaded(offlineItem)
        }
        AppMethodBeat.o(82209);
    }

    /**
     * 下载进度更新时回调
     */
    private fun notifyProgress(
        progress: Int,
        isMain: Boolean
    ) {
        AppMethodBeat.i(82214);
        Log.e(logTag, "onProgress  $progress  isMain =$isMain")
        callbacks.forEach {
            it.onStatusChanged(progress, isMain)
        }
        AppMethodBeat.o(82214);
    }

    /**
     * 开始执行下载任务
     */
    fun start() {
        AppMethodBeat.i(82229);
        when {
            // After three counted failures, e.g. three MD5 mismatches, start reports
            // ERROR_INVALID_CONFIG without contacting the network.
            !offlineItem.isValid() || retryCount >= maxRetryCount -> {
                H5PreloadManager.mainExecutor.execute {
                    AppMethodBeat.i(80326);
                    notifyFail(DownloadErrorCode.ERROR_INVALID_CONFIG)
                    AppMethodBeat.o(80326);
                }
            }
            // An existing version directory means an earlier download unpacked this version, so no
            // task is needed.
            !File(versionDir).isDirectory -> {
                // The check and the RUNNING write happen under the lock, so concurrent start calls
                // submit only one task; later callers get that task's result through their
                // callbacks.
                synchronized(this) {
                    if (status != ResolverStatus.RUNNING) {
                        status = ResolverStatus.RUNNING
                        H5PreloadManager.threadPoolLazy.execute(DownloadTask(offlineItem, this))
                    }
                }
            }
            else -> {
                H5PreloadManager.mainExecutor.execute {
                    AppMethodBeat.i(77053);
                    notifySuccess()
                    AppMethodBeat.o(77053);
                }
            }
        }
        AppMethodBeat.o(82229);
    }

    /**
     * 清理当前目录下除当前版本目录外的所有文件和目录
     */
    fun clearOldVersions() {
        AppMethodBeat.i(82255);
        try {
            val dir = File(keyDir)
            if (dir.isDirectory) {
                // Every entry except the current version directory is deleted, including leftover
                // zip files.
                dir.listFiles().forEach {
                    if (it.absolutePath != versionDir) {
                        if (it.isDirectory) {
                            FileHelper.deleteDirectory(it)
                        } else {
                            FileHelper.deleteFile(it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(82255);
    }


    override fun onSuccess() {
        AppMethodBeat.i(82256);
        notifySuccess()
        AppMethodBeat.o(82256);
    }

    override fun onFail(code: DownloadErrorCode) {
        AppMethodBeat.i(82262);
        if (code != DownloadErrorCode.ERROR_NETWORK) {
            /**
             * 如果是网络问题导致的下载失败，重试不计数
             * 其他异常会计数，避免反复重试
             */
            retryCount++
        }
        // When the main URL failed first, the code here is the secondary attempt's code.
        notifyFail(code)
        AppMethodBeat.o(82262);
    }

    override fun onProgress(
        progress: Int,
        isMain: Boolean
    ) {
        AppMethodBeat.i(82265);
        notifyProgress(progress, isMain)
        AppMethodBeat.o(82265);
    }
}
