/*
 * Holds a table's name, its columns and an optional index list. Equality, hashing and text output
 * all depend on the contents of these arrays, so two instances built from equal arrays match. Each
 * override wraps its work in an AppMethodBeat.i and AppMethodBeat.o pair that share one id.
 */
package com.velvatra.hermes.db.update

import com.bx.soraka.trace.core.AppMethodBeat

class TableInfo(val tableName: String, val columnInfoLis: Array<ColumnInfo>,
                val indexInfoList: Array<TableIndexInfo>? = null) {

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(122138);
        // Arrays are compared by content here, as hashCode and toString use their contents
        val isEqual = this === other || (other is TableInfo && tableName == other.tableName
                && columnInfoLis.contentEquals(other.columnInfoLis) && indexInfoList.contentEquals(other.indexInfoList))
        AppMethodBeat.o(122138);
        return isEqual
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(122135);
        var result = tableName.hashCode()
        result = 31 * result + columnInfoLis.contentHashCode()
        // A null index list adds 0, so two instances whose index lists are both null hash alike.
        result = 31 * result + (indexInfoList?.contentHashCode() ?: 0)
        AppMethodBeat.o(122135);
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(122133);
        val s = "TableInfo(tableName=$tableName, " +
                "columnInfoLis=${columnInfoLis.contentToString()}, indexInfoList=${indexInfoList?.contentToString()})"
        AppMethodBeat.o(122133);
        return s
    }

}
