/*
 * Text for a permission prompt; only the dialog title and content are readable outside this class.
 */
package com.velvatra.permission.common

import com.bx.soraka.trace.core.AppMethodBeat

class PermissionDialogInfo(
    val dialogTitle: String,
    val dialogContent: String,
    private val floatTitle: String,
    private val floatContent: String
) {
    init {
        AppMethodBeat.i(122622)
        AppMethodBeat.o(122622)
    }
}
