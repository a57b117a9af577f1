/*
 * Routes string-keyed calls, where the first parameter names the operation and the second may
 * carry a Context: "init" reports whether MiitChecker initialised, "getOaid" returns OaidHelper's
 * OAID, and any other name yields null. callAsync never invokes its callback.
 */
package com.bx.application.init

import android.content.Context

import com.oblaria.core.BusTrunkAdapter
import com.oblaria.core.Result
import com.bx.soraka.trace.core.AppMethodBeat

class MiitMdidTrunk : BusTrunkAdapter() {
    override fun call(vararg params: Any?): Any? {
        AppMethodBeat.i(75589);
        // Safe casts turn a missing or wrongly typed argument into null instead of throwing.
        val method = params.getOrNull(0) as? String
        val context = params.getOrNull(1) as? Context
        when (method) {
            "init" -> {
                AppMethodBeat.o(75589);
                // The short-circuit skips MiitChecker.init when no Context was passed, so the
                // result is false.
                return (context != null && MiitChecker.init(context))
            }
            "getOaid" -> {
                AppMethodBeat.o(75589);
                return OaidHelper.getInstance().oaid
            }
        }
        AppMethodBeat.o(75589);
        return null
    }

    override fun callAsync(function: ((Result) -> Unit)?, vararg params: Any?) {
        AppMethodBeat.i(75595);
        AppMethodBeat.o(75595);
    }
}
