/*
 * Holds a user's profile fields, but identity is the uid alone: equals, hashCode and toString read
 * nothing else. Each method body and the uid setter sit between AppMethodBeat.i and
 * AppMethodBeat.o calls that share one id.
 */
package com.mt.aboutme.net.response

import com.bx.soraka.trace.core.AppMethodBeat

class MineInfo(uid: String = "") {
    /**
     * The setter only stores the value. Equality and hash follow uid, so changing it on an
     * instance already used as a hashed key or set element leaves that entry under its old hash.
     */
    var uid: String = uid
        set(value) {
            AppMethodBeat.i(86168)
            field = value
            AppMethodBeat.o(86168)
        }

    var nickname: String? = null
    var avatar: String? = null
    var showNumber: String? = null
    var sign: String? = null
    var school: String? = null
    var hometown: String? = null
    val age: Int = 0
    val gender: String? = null
    val profession: String? = null
    val constellation: String? = null
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(86195)
        // Two instances with the same uid but different nicknames compare equal.
        val bool = if (this === other) true
        else if (other is MineInfo) {
            uid == other.uid
        } else false
        AppMethodBeat.o(86195)
        return bool
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(86188)
        val hashCode = uid.hashCode()
        AppMethodBeat.o(86188)
        return hashCode
    }

    override fun toString(): String {
        AppMethodBeat.i(86187)
        val fromString = "MineInfo(uid=$uid)"
        AppMethodBeat.o(86187)
        return fromString
    }

}
