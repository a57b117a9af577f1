package com.velvatra.doric.common.scaffold

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSObject

/**
 * Reads the node's "id", "type" and "props" fields. Each getter expects the property to already
 * hold a JS string or object.
 */
internal val JSObject.viewId: String
    get() {
        AppMethodBeat.i(54487)
        return getProperty("id").asString().value().also {
            AppMethodBeat.o(54487)
        }
    }

internal val JSObject.viewType: String
    get() {
        AppMethodBeat.i(54491)
        return getProperty("type").asString().value().also {
            AppMethodBeat.o(54491)
        }
    }

internal val JSObject.viewProps: JSObject
    get() {
        AppMethodBeat.i(54495)
        return getProperty("props").asObject().also {
            AppMethodBeat.o(54495)
        }
    }
