package com.bx.soraka.upload

import app.monitor.AppMonitor
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLog
import com.bx.soraka.SorakaUploadData
import com.bx.soraka.util.NetworkUtil
import com.elralix.net.ApiServiceManager
import com.velvatra.environment.EnvironmentService
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Posts a batch as Gson SorakaUploadData to the APM url (its host mapped by the app's host setting),
 * with AppMonitor's common headers.
 */
class UploadServiceImpl : UploadService {
    override fun upload(data: List<TempMonitorData>) {
        try {
            val context = Soraka.applicationContext
            val body = SorakaUploadData(data, Soraka.sorakaSource, EnvironmentService.getInstance().versionName,
                NetworkUtil.getNetworkType(context).toString(), uid = "")
            val url = Soraka.getApmUrl()
            val path = url.indexOf('/', url.indexOf("//") + 2)
            // the host goes through the app's host setting, as the API services' hosts do
            val host = ApiServiceManager.getInstance().apiDebugService.mapHost(url.substring(0, path))
            val request = AppMonitor.addCommonHeaders(Request.Builder().url(host + url.substring(path)))
                .post(RequestBody.create(AppMonitor.mediaType, AppMonitor.gson.toJson(body)))
                .build()
            AppMonitor.httpClient.newCall(request).execute().close()
        } catch (t: Throwable) {
            SorakaLog.logError("SorakaUpload", "upload failed: ${t.message}")
        }
    }
}
