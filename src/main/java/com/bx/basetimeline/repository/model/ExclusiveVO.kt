/*
 * Serializable title, scheme and avatar for an exclusive introduction, where title is non-null and
 * defaults to empty.
 */
package com.bx.basetimeline.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * ExclusiveVO
 * 专属介绍
 */
data class ExclusiveVO(
    val title: String = "",
    val personalScheme: String? = "",
    val avatar: String? = "",
) : Serializable {
    /**
     * Only brackets construction with paired AppMethodBeat calls and sets nothing.
     */
    init {
        AppMethodBeat.i(124849)
        AppMethodBeat.o(124849)
    }
}
