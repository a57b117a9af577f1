/*
 * Carries the parsed limit payload: showType picks the dialog, direct verification or default tip,
 * and the ids are forwarded.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class LimitingConsumption(
    var traceId: String?,
    var scene: Int,
    var certType: Int,
    var showType: Int,
    var certification: CertificationInfo,
    var riskTraceId: String
) : Serializable {
    init {
        AppMethodBeat.i(122302)
        AppMethodBeat.o(122302)
    }
}
