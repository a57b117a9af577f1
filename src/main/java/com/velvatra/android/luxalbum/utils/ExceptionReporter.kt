/*
 * Sends album errors to the error logger under one fixed module name and one fixed error type,
 * with the caller's reason and message.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

object ExceptionReporter {
    /**
     * Lets Java callers invoke reportError as a static method.
     */
    @JvmStatic
    fun reportError(reason: String, errorMessage: String?) {
        AppMethodBeat.i(81261)
        Soraka.logError("LuxAlbum", "LuxAlbumException", reason, errorMessage)
        AppMethodBeat.o(81261)
    }
}
