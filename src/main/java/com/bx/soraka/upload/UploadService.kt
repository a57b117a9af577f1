package com.bx.soraka.upload

/**
 * Sends monitor events to the APM server.
 */
interface UploadService {
    fun upload(data: List<TempMonitorData>)
}
