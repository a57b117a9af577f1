/*
 * Pairs a destination column with the source column it takes values from; equality compares both
 * names.
 */
package com.velvatra.hermes.db.update

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 用于数据库表升级时，字段之间的copy
 */
data class CopyColumnInfo(val columnName: String, val sourceColumnName: String) {
    init {
        AppMethodBeat.i(114857)
        AppMethodBeat.o(114857)
    }
}
