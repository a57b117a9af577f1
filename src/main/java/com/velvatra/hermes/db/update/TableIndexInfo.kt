/*
 * Holds the one column name that a table index covers.
 */
package com.velvatra.hermes.db.update

import com.bx.soraka.trace.core.AppMethodBeat

data class TableIndexInfo(val columnName: String) {
    init {
        AppMethodBeat.i(116515)
        AppMethodBeat.o(116515)
    }
}
