/*
 * Models a serializable offline-package description holding a version, an opportunity string and a
 * mutable OfflineItem list; equality and hashing look only at version and opportunity.
 */
package com.velvatra.android.h5container.preload.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class H5OfflineJson(
    val version: String?,
    val opportunity: String?,
    var list: MutableList<OfflineItem>?
) : Serializable {
    /**
     * Lists are not compared, so objects with differing lists still test equal; each return path
     * calls AppMethodBeat.o with the id given to AppMethodBeat.i.
     */
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(74624);
        if (this === other) {
            AppMethodBeat.o(74624);
            return true
        }
        if (javaClass != other?.javaClass) {
            AppMethodBeat.o(74624);
            return false
        }

        other as H5OfflineJson

        if (version != other.version) {
            AppMethodBeat.o(74624);
            return false
        }
        if (opportunity != other.opportunity) {
            AppMethodBeat.o(74624);
            return false
        }

        AppMethodBeat.o(74624);
        return true
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(74637);
        // Null fields hash as 0.
        var result = version?.hashCode() ?: 0
        result = 31 * result + (opportunity?.hashCode() ?: 0)
        AppMethodBeat.o(74637)
        return result
    }
}
