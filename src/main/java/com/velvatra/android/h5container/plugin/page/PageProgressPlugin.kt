/*
 * Registers page_loadProgress so the bridge delivers that action to this plugin. handleEvent takes
 * the event and returns without acting on it or replying.
 */
package com.velvatra.android.h5container.plugin.page

import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.H5WebView

class PageProgressPlugin(val webView: H5WebView) : BasePlugin() {
    companion object {
        const val ACTION_PAGE_LOAD_PROGRESS = "page_loadProgress"
    }

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        h5EventFilter.addAction(ACTION_PAGE_LOAD_PROGRESS)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
    }


}
