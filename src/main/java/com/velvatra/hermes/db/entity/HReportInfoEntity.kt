/*
 * Serializable report record pairing a numeric id and a string key with nullable type and data
 * strings. The key starts as an empty string, and its setter does nothing beyond storing the
 * value.
 */
package com.velvatra.hermes.db.entity

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

open class HReportInfoEntity :
        Serializable {
    var id: Long = 0

    var reportKey: String=""
        set(value) {
            AppMethodBeat.i(113130)
            field = value
            AppMethodBeat.o(113130)
        }

    var reportType: String? = null //此条上报信息的类型：如messageSyncDetail

    var reportData: String? = null //上报的那条data数据

    /**
     * Only reportType and reportData are printed; id and reportKey never appear in log output.
     */
    override fun toString(): String {
        AppMethodBeat.i(113147)
        val sb = StringBuilder()
        sb.append("HReportInfo:{")
        sb.append(", reportType: $reportType")
        sb.append(", reportData: $reportData")
        sb.append("}")
        val value = sb.toString()
        AppMethodBeat.o(113147)
        return value
    }

}
