/*
 * Records a mentioned user's uid with start and end positions, and gets nickName assigned after
 * construction.
 */
package com.bx.basetimeline.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class MentionFriendItemVO(
        val uid: String?,
        val start: Int,
        val end: Int,
) : Serializable {
    var nickName: String = ""
        set(nickName) {
            // The setter only wraps the assignment in AppMethodBeat calls. Because nickName is
            // declared in the body, data-class equals, hashCode and copy ignore it.
            AppMethodBeat.i(124940)
            field = nickName
            AppMethodBeat.o(124940)
        }

}
