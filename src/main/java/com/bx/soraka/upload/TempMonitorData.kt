/*
 * Flattens a LocalMonitorEvent and its step into one Gson-ready record, the item type of the
 * batches SorakaDataCenter collects and UploadServiceImpl posts.
 */
package com.bx.soraka.upload

import com.bx.soraka.LocalMonitorEvent
import com.google.gson.annotations.Expose
import java.io.Serializable

/**
 * One monitor event in the form it is uploaded.
 */
data class TempMonitorData(
    @Expose val type: String,
    @Expose val typeName: String,
    @Expose val subType: String,
    @Expose val subTypeName: String,
    @Expose val cost: Long,
    @Expose val timestamp: Long,
    @Expose val level: String?,
    @Expose val reason: String?,
    @Expose val content: String?,
    @Expose val traceId: String?,
    @Expose val ext: Map<String, String>?
) : Serializable {
    companion object {
        fun from(event: LocalMonitorEvent): TempMonitorData {
            val step = event.step
            // subType is sent as text through toString(). Being a data class, two records with
            // equal fields are equal, which SorakaDataCenter's isFilter check relies on to keep
            // such an event once.
            return TempMonitorData(event.type, event.typeName, step.subType.toString(), step.subTypeName,
                step.timeInterval, step.timestamp, step.level, step.reason, step.content, step.traceId, step.ext)
        }
    }
}
