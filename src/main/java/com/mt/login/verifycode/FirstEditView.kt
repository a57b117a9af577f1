/*
 * Returns the first child of a VerificationCodeView as an EditText, or null when it has no child
 * or that child is not an EditText.
 */
package com.mt.login.verifycode

import android.widget.EditText
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.VerificationCodeView

fun VerificationCodeView.firstEditView(): EditText? {
    AppMethodBeat.i(1146)
    val firstView = this.getChildAt(0)
    val editText = if (firstView is EditText) {
        firstView
    } else {
        null
    }
    AppMethodBeat.o(1146)
    return editText
}
