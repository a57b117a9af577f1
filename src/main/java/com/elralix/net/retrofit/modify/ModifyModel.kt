/*
 * Wraps the key/value pairs that BodyModifyInterceptor writes into a request's JSON body; as a
 * data class, its equality follows the map contents.
 */
package com.elralix.net.retrofit.modify

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.ConcurrentHashMap

data class ModifyModel(val map: ConcurrentHashMap<String, String>) {

    init {
        AppMethodBeat.i(23821)
        AppMethodBeat.o(23821)
    }

    companion object {
        init {
            AppMethodBeat.i(23823)
            AppMethodBeat.o(23823)
        }

        /**
         * Builds a fresh map holding the single pair, so obtain("k", "v") gives map {k=v}.
         */
        fun obtain(key: String, value: String): ModifyModel {
            AppMethodBeat.i(23796)
            val map = ConcurrentHashMap<String, String>()
            map[key] = value
            val modifyModel = ModifyModel(map)
            AppMethodBeat.o(23796)
            return modifyModel
        }
    }
}
