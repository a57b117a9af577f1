/*
 * Times session sync, session load and per-message sending through one shared SceneTimer, and
 * turns finished timings into reports. Sync and load durations go out at once as a single Duration
 * item. Send durations are first stored in the report repository by message type on a background
 * launch. They are sent in one batch once ten or more are stored, or when a session sync ends. A
 * send failure sends an error report and drops that message's pending timing, so it never yields a
 * duration. Each begin needs a matching end with the same event key before anything is reported.
 */
package com.velvatra.hermes.common.utils.report

import database.DatabaseHolder
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.db.entity.HReportInfoEntity
import com.velvatra.hermes.sdk.net.entity.ImSdkReportItemReq
import com.velvatra.hermes.sdk.net.entity.ImSdkReportReq
import com.velvatra.hermes.sdk.net.entity.ImSendFailedReportReq
import hermes.log.HermesLog
import hermes.thread.ThreadLauncher
import im.session.api.ImSessionApi

object ImReportManager {

    /**
     * Runs on every timer end. A duration of zero or less, as when begin and end fall in the same
     * millisecond, is dropped. Scene names must match the ones passed to begin.
     */
    private val timer = SceneTimer { scene, event, result ->
        val duration = result.endTime - result.startTime
        if (duration > 0) {
            if (scene == "SessionSyncTime") {
                reportSessionSync(duration)
                // When a session sync ends, every stored send time is also forced out, whatever
                // its count.
                flushReports("MsgSendTime", true)
            } else if (scene == "SessionLoadTime") {
                reportSessionLoad(duration)
            } else if (scene == "MsgSendTime") {
                (result.ext as? Int)?.let {
                    saveSendTime(it, duration)
                }
            }
        }
    }

    fun reportSendFailure(messageId: String, e: Throwable?) {
        if (e != null) {
            val msg = e.message ?: ""
            if (e is HermesException) {
                // A null error code falls back to -1, and so does a code that toInt cannot parse.
                val errorCode = try {
                    e.errorCode?.toInt() ?: -1
                } catch (e: Exception) {
                    HermesLog.logDebug("IMReportManager", "IMReportManager e:$e")
                    -1
                }
                sendFailedReport(errorCode, messageId, msg)
            } else {
                sendFailedReport(-1, messageId, msg)
            }
        } else {
            // A null throwable is reported with code -1 and the text "unknown".
            sendFailedReport(-1, messageId, "unknown")
        }
        // 发送上报过程中的失败走错误上报不走耗时上报
        timer.cancel("MsgSendTime", messageId)

    }

    private fun sendFailedReport(errCode: Int, msgId: String, msgErr: String) {
        val req = ImSendFailedReportReq(errCode, msgId, msgErr)
        ImSessionApi.reportSendFailed(req)
    }

    private fun reportSessionSync(duration: Long) {
        sendReport(
            "SessionSyncTime",
            listOf(ImSdkReportItemReq("Duration", duration.toString()))
        )
    }

    private fun reportSessionLoad(duration: Long) {
        sendReport(
            "SessionLoadTime",
            listOf(ImSdkReportItemReq("Duration", duration.toString()))
        )
    }

    private fun sendReport(eventId: String, itemList: List<ImSdkReportItemReq>) {
        ImSessionApi.reportSdkEvent(
            ImSdkReportReq(
                eventId,
                itemList
            )
        ).subscribe({}, {})
    }

    private fun saveSendTime(msgType: Int, duration: Long) {
        ThreadLauncher.launch {
            val entity = HReportInfoEntity().apply {
                reportKey = "MsgSendTime"
                reportType = msgType.toString()
                reportData = duration.toString()
            }
            // If reportRepository is null, nothing is inserted, but the flush still runs.
            DatabaseHolder.database().reportRepository?.insert(entity)
            flushReports("MsgSendTime")
        }
    }

    private fun flushReports(key: String, flushAll: Boolean = false) {
        ThreadLauncher.launch {
            val dataList = DatabaseHolder.database().reportRepository?.listByReportKey(key)
            if (dataList == null) {
                return@launch
            }
            // Example: with 7 rows stored and flushAll false, nothing is sent. The insert of the
            // 10th row triggers a batch holding all 10.
            if (dataList.size < 10 && !flushAll) {
                // 数量不够,且不是强制上报,则暂不上报
                return@launch
            }
            val itemList = mutableListOf<ImSdkReportItemReq>()
            dataList.filterNotNull().forEach {
                // Each item is named by the message type and carries the duration. A null duration
                // becomes an empty string.
                itemList.add(ImSdkReportItemReq(it.reportType, it.reportData ?: ""))
            }
            // The rows read for this batch are deleted here. The next threshold count then starts
            // only from rows inserted later.
            DatabaseHolder.database().reportRepository?.delete(dataList.filterNotNull())
            if (itemList.isNotEmpty()) {
                sendReport(key, itemList)
            }

        }
    }

    fun beginSessionSync(event: String) {
        timer.begin("SessionSyncTime", event)
    }

    fun endSessionSync(event: String) {
        timer.end("SessionSyncTime", event)
    }

    /**
     * Drops all pending sync timings without reporting any of them.
     */
    fun clearSessionSync() {
        timer.clearScene("SessionSyncTime")
    }

    fun beginSessionLoad(event: String) {
        timer.begin("SessionLoadTime", event)
    }

    fun endSessionLoad(event: String) {
        timer.end("SessionLoadTime", event)
    }

    fun recordSendTime(messageId: String, msgType: Int) {
        timer.begin("MsgSendTime", messageId, msgType)
    }

    /**
     * This ends the timing rather than discarding it, so the duration reaches the timer callback
     * and gets stored.
     */
    fun cancelSendTime(messageId: String) {
        timer.end("MsgSendTime", messageId)
    }
}
