/*
 * Forwards the page's scroll-gesture start and stop actions to the container's web debugger, if
 * one is set.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext

class ScrollGesturePlugin : BasePlugin() {
    private val ACTION_SCROLL_TRIGGER_START = "ui_scrollGestureTriggerStart"
    private val ACTION_SCROLL_TRIGGER_STOP = "ui_scrollGestureTriggerStop"

    /**
     * Both action names must be added here, because handleEvent reacts only to these two strings.
     */
    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(83783);
        h5EventFilter.run {
            addAction(ACTION_SCROLL_TRIGGER_START);
            addAction(ACTION_SCROLL_TRIGGER_STOP);
        }
        AppMethodBeat.o(83783);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(83792);
        // When webDebugger is null the call is skipped, and neither branch sends a bridge result
        // back to the page.
        when (h5Event.action) {
            ACTION_SCROLL_TRIGGER_START -> H5ContainerManager.webDebugger?.onEnter()
            ACTION_SCROLL_TRIGGER_STOP -> H5ContainerManager.webDebugger?.onLeave()
        }
        AppMethodBeat.o(83792);
    }
}
