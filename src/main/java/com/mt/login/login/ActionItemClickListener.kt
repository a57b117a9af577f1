/*
 * Click listener for a login option icon: it drops a tap that ActionThrottle reports as a repeat
 * and otherwise runs the item's click action.
 */
package com.mt.login.login

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

import com.bx.core.utils.ActionThrottle

internal class ActionItemClickListener(private val item: LoginHomeActivity.ActionItem) : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(4432)
        if (ActionThrottle.isRepeatAction()) {
            AppMethodBeat.o(4432)
            return
        }
        item.click()
        AppMethodBeat.o(4432)
    }

}
