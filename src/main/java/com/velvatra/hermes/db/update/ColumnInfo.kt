package com.velvatra.hermes.db.update

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Only columnName is required. Other attributes fall back to false or null when omitted.
 */
data class ColumnInfo(val isPrimaryKey: Boolean = false,
                      val primaryKeyIsAuto: Boolean = false,
                      val columnName: String,
                      val columnType: Class<*>?= null,
                      val defaultValue: Any?=null,
                      val canBeNull: Boolean? = null) {
    init {
        AppMethodBeat.i(104314)
        AppMethodBeat.o(104314)
    }
}
