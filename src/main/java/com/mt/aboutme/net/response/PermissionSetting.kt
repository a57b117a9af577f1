/*
 * Holds one permission entry from a response: display text, a key, a scheme and whether the
 * permission is granted. The companion lists the recognised key strings. isPermissionValid checks
 * a given key against that list.
 */
package com.mt.aboutme.net.response

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class PermissionSetting(
    var title: String?,
    var desc: String?,
    var key: String?,
    val scheme: String?,
    var granted: Boolean = false
) : Serializable {
    companion object {

        const val FILE = "FILE"
        const val LOCATION = "LOCATION"
        const val MICROPHONE = "MICROPHONE"
        const val COMMON = "COMMON"

        const val CALL = "CALL"
        const val PHONE = "PHONE"


        const val CALENDAR = "CALENDAR"
        const val CAMERA = "CAMERA"

        const val FLOATING_WINDOW = "FLOATING_WINDOW"
    }

    //权限开关是否有效
    fun isPermissionValid(key: String?): Boolean {
        AppMethodBeat.i(86280);
        var valid = false
        // Checks the key passed in, not this entry's own key. The match is exact and
        // case-sensitive, so null, "file" or "SMS" leave valid false. Only the nine companion
        // constants set it true.
        when (key) {
            MICROPHONE, LOCATION, FILE, PHONE, CALL,FLOATING_WINDOW, CALENDAR, CAMERA, COMMON -> valid = true
        }
        AppMethodBeat.o(86280);
        return valid
    }
}
