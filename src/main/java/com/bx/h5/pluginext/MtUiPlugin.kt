/*
 * Lets the web page switch swipe-back on or off for its host screen through the
 * ui_disableSwipeBack action. onPrepare registers the action, and handleEvent applies it only when
 * the host activity is an MtH5Activity.
 */
package com.bx.h5.pluginext

import com.bx.h5.MtH5Activity
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class MtUiPlugin : BasePlugin() {
    companion object {
        const val ACTION_UI_DISABLESWIPEBACK = "ui_disableSwipeBack"
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext, event: H5Event) {
        AppMethodBeat.i(89893)

        when (event.action) {
            ACTION_UI_DISABLESWIPEBACK -> {
                val activity = h5Context.activity
                if (activity is MtH5Activity) {
                    // A missing params object or a missing disabled value leaves swipe-back
                    // enabled, because both fall back to false.
                    val disable = event.params?.getBoolean("disabled") ?: false
                    activity.swipeBackDisabled = disable
                    h5BridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
                } else {
                    // Any other host activity has no setting to change, so the page gets code -1
                    // with an empty message instead of the empty success response.
                    h5BridgeContext.sendBridgeResult(event, ResponseData(-1, "", null))
                }
            }
        }

        AppMethodBeat.o(89893)
    }

    override fun onPrepare(actionRegistry: ActionRegistry) {
        AppMethodBeat.i(89896)

        actionRegistry.addAction(ACTION_UI_DISABLESWIPEBACK)

        AppMethodBeat.o(89896)
    }
}
