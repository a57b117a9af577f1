/*
 * Collects content records once init has run and posts them as one encoded JSON batch. recordData
 * and upload are synchronized on the object, so a check of the queue size and the start of an
 * upload happen as one step. UploadCallback ends each cycle: it clears the uploading flag, and on
 * success it removes the records it sent. Until init runs, recordData and upload return without
 * doing anything.
 */
package com.velvatra.demeter.function

import android.app.Application
import android.content.Context
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.debugservice.DebugService
import com.velvatra.demeter.entity.ContentEntity
import com.velvatra.demeter.entity.DemeterEntity
import com.velvatra.demeter.entity.DemeterInitModel
import httpcallback.StringCallback
import httpclient.HttpClient
import okhttp3.Call
import okhttp3.MediaType
import reportconfig.DemeterReportConfig
import reportconfig.ReportEncoder
import tracking.ContentRecord
import tracking.DemeterLogger
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Buffers content records in a shared queue. An upload starts when the queue reaches the
 * configured max cache count or when a caller forces it. Each upload sends the whole queue as one
 * request; while a request is in flight no other starts, and records wait for the next upload.
 */
object DemeterUploader {

    /**
     * The init block replaces this default with the configured tag when the object is first
     * loaded.
     */
    private var tag = "YppDemeter"
    private var application: Application? = null

    init {
        tag = DemeterReportConfig.getTag()
    }

    private val contentEventPool by lazy {
        AppMethodBeat.i(28988)
        ConcurrentLinkedQueue<ContentEntity>().apply { AppMethodBeat.o(28988) }
    }
    private val mGson by lazy {
        AppMethodBeat.i(29003)
        Gson().apply { AppMethodBeat.o(29003) }
    }
    /**
     * Set last in init, so records arriving before setup finishes are ignored rather than queued.
     */
    private var initialized = false
    /**
     * Set just before a request executes and cleared by either callback; while true, every upload
     * call returns early and records keep accumulating.
     */
    @Volatile
    private var uploading = false

    fun getContext(): Context? {
        return application
    }

    fun init(application: Application, model: DemeterInitModel) {
        AppMethodBeat.i(29060)
        // A repeated call only logs a warning, so the first application and model stay in effect.
        if (initialized) {
            DemeterLogger.warn(tag, "YppDemeter已经初始化")
            AppMethodBeat.o(29060)
            return
        }
        DemeterUploader.application = application
        DemeterPackage.getInstance().init(model)
        DemeterTimerService.instance.scheduleTick()
        initialized = true
        AppMethodBeat.o(29060)
    }

    /**
     * The record is converted, queued and logged before the threshold check, so the record that
     * triggers an upload is included in it.
     */
    @Synchronized
    fun recordData(builder: ContentRecord.Builder, forceUpload: Boolean) {
        AppMethodBeat.i(29071)
        if (!initialized) {
            AppMethodBeat.o(29071)
            return
        }
        val entity = DemeterPackage.getInstance().createContentEntity(builder)
        DemeterLogger.debug(tag, " recordData " + mGson.toJson(entity))
        contentEventPool.add(entity)
        Soraka.logInfo(
            entity.bizId.toString(),
            entity.subBizId.toString(),
            entity.reason.toString(),
            entity.content.toString()
        )
        // Example: with a max cache count of 20, adding the 20th record starts an upload;
        // forceUpload starts one even when a single record is queued.
        if (contentEventPool.size >= DemeterReportConfig.getMaxCacheCount() || forceUpload) {
            upload()
        }
        AppMethodBeat.o(29071)
    }

    @Synchronized
    fun upload() {
        AppMethodBeat.i(29105)
        // Records are never dropped here: an empty queue, missing init or a request in flight all
        // leave the pool as it is.
        if (contentEventPool.size == 0 || !initialized || uploading) {
            DemeterLogger.debug(tag, " upload not data")
            AppMethodBeat.o(29105)
            return
        }
        // Sends a copy of the queue. The records stay in the pool until the success callback
        // removes the ones in this copy.
        val eventQueue = LinkedList(contentEventPool)
        val options = DemeterPackage.getInstance().getCustomParam()
        val entity = DemeterEntity(options, eventQueue)
        val uploadData = mGson.toJson(entity)
        DemeterLogger.debug(tag, "uploadCount " + eventQueue.size)
        DemeterLogger.debug(tag, "upload data $uploadData")
        // Any exception from encoding, building or executing is swallowed; if it is thrown before
        // the also block, uploading stays false and the next trigger retries the same records.
        runCatching {
            val body = ReportEncoder.encode(uploadData)
            val endpoint = if (DebugService.getInstance().isDebugMode) {
                DemeterReportConfig.getDebugUrl()
            } else {
                DemeterReportConfig.getReleaseUrl()
            }
            // The flag is raised only after the request builds successfully and before execute, so
            // a build failure cannot leave uploads blocked.
            HttpClient.postContent().url(endpoint).mediaType(MediaType.parse("application/json; charset=utf-8")).content(body).build().also { uploading = true }.execute(
                UploadCallback(endpoint, eventQueue)
            )
        }
        AppMethodBeat.o(29105)
    }

    class UploadCallback(private val endpoint: String, private val uploaded: List<ContentEntity>) : StringCallback() {

        override fun onUploadSuccess(response: String, id: Int) {
            AppMethodBeat.i(29016)
            DemeterLogger.info(tag, "network " + endpoint + " == onSuccess " + response)
            // Only records in the sent copy are removed; records queued while the request was in
            // flight stay for the next upload.
            contentEventPool.removeAll(uploaded)
            uploading = false
            AppMethodBeat.o(29016)
        }

        override fun onUploadError(call: Call, e: Exception, id: Int) {
            AppMethodBeat.i(29027)
            DemeterLogger.info(tag, "network " + endpoint + " == onError " + e)
            // Records are kept for a retry, but a single oldest record is dropped when the pool is
            // over the limit; for example, with max 20 a pool of 25 becomes 24.
            if (contentEventPool.size > DemeterReportConfig.getMaxCacheCount()) {
                contentEventPool.poll()
            }
            uploading = false
            AppMethodBeat.o(29027)
        }
    }
}
