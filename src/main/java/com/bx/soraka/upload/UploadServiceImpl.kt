package com.bx.soraka.upload

import app.monitor.AppMonitor
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLog
import com.bx.soraka.SorakaUploadData
import com.bx.soraka.util.NetworkUtil
import com.velvatra.environment.EnvironmentService
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Posts a batch as Gson SorakaUploadData to the APM url, with AppMonitor's common headers.
 */
class UploadServiceImpl : UploadService {
    override fun upload(data: List<TempMonitorData>) {
        try {
            val context = Soraka.applicationContext
            val body = SorakaUploadData(data, Soraka.sorakaSource, EnvironmentService.getInstance().versionName,
                NetworkUtil.getNetworkType(context).toString(), uid = "")
            val request = AppMonitor.addCommonHeaders(Request.Builder().url(Soraka.getApmUrl()))
                .post(RequestBody.create(AppMonitor.mediaType, AppMonitor.gson.toJson(body)))
                .build()
            AppMonitor.httpClient.newCall(request).execute().close()
        } catch (t: Throwable) {
            SorakaLog.logError("SorakaUpload", "upload failed: ${t.message}")
        }
    }
}
