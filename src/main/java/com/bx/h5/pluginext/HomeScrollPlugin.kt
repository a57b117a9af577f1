/*
 * Relays the web page's scroll_status reports to native code. Once onPrepare registers the action,
 * each report's top offset is stored, and an EventCenter message says whether the page sits at its
 * very top.
 */
package com.bx.h5.pluginext

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import event.EventCenter

class HomeScrollPlugin : BasePlugin() {
    private var currentTopPosition = 0

    override fun onPrepare(actionRegistry: ActionRegistry?) {
        AppMethodBeat.i(89661)

        // The double-bang throws if the container passes a null registry.
        actionRegistry!!.addAction("scroll_status")

        AppMethodBeat.o(89661)
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, event: H5Event?) {
        AppMethodBeat.i(89669)

        when (event?.action) {
            "scroll_status" -> {
                currentTopPosition = event!!.getParams().getIntValue("top")
                // Posts true only for an offset of exactly 0, so top = 120 posts false.
                EventCenter.instance.post("BX_EVENT_LIST_TOP_POS", currentTopPosition == 0)
            }
        }

        AppMethodBeat.o(89669)
    }
}
