/*
 * Returns the view's first child when it is an EditText, otherwise null.
 */
package com.mt.teenager

import android.widget.EditText
import com.elralix.ui.widget.VerificationCodeView

fun VerificationCodeView.firstEditView(): EditText? {
    return this.getChildAt(0) as? EditText?
}
