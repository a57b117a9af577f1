package com.bx.soraka.storage

import app.monitor.AppMonitor
import com.bx.soraka.Soraka
import com.bx.soraka.upload.TempMonitorData
import java.util.concurrent.Executors

/**
 * Collects monitor events on one worker thread and hands them to the upload service when a task
 * asks for it or when Soraka's log limit is reached.
 */
object SorakaDataCenter {
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "soraka-data").apply { isDaemon = true } }
    private val pending = ArrayList<TempMonitorData>()

    fun addTask(task: MonitorTask) {
        worker.execute {
            task.event?.let {
                val data = TempMonitorData.from(it)
                if (!(task.isFilter && pending.contains(data))) pending.add(data)
            }
            if ((task.isUpwards || pending.size >= Soraka.logLimit) && pending.isNotEmpty()) {
                val batch = ArrayList(pending)
                pending.clear()
                AppMonitor.getUploadService().upload(batch)
            }
        }
    }
}
