/*
 * Holds a popup agreement's content id, version and scheme as a serializable value. equals,
 * hashCode and toString are written by hand over all three properties, and each runs between a
 * pair of AppMethodBeat calls that share one id.
 */
package com.velvatra.android.dialog.net

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class CommonPopupAgreementBO(var popupContentId: String?,
                                  var version: String?,
                                  var scheme: String?) : Serializable {
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(58813)
        val result: Boolean
        // The identity shortcut also calls o with 58813 before returning, so every path that
        // passes the i call also passes the matching o call.
        if (this === other) {
            result = true
            AppMethodBeat.o(58813)
            return result
        }
        result = if (other is CommonPopupAgreementBO) {
            popupContentId == other.popupContentId &&
            version == other.version &&
            scheme == other.scheme
        } else false
        AppMethodBeat.o(58813)
        return result
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(58806)
        // Nulls count as 0, so the result is 31*(31*h(popupContentId)+h(version))+h(scheme); with
        // all three null it is 0.
        var result = popupContentId?.hashCode() ?: 0
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (scheme?.hashCode() ?: 0)
        AppMethodBeat.o(58806)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(58794)
        val toString = "CommonPopupAgreementBO(popupContentId=$popupContentId, version=$version, scheme=$scheme)"
        AppMethodBeat.o(58794)
        return toString
    }

}
