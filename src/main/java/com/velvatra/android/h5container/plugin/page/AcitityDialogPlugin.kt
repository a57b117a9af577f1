/*
 * Handles page_openActivityDialog by starting WebViewCatptureActivity from the plugin's host
 * activity. The url and shareData strings from the event params are passed as extras with the same
 * names.
 */
package com.velvatra.android.h5container.plugin.page

import android.content.Intent
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class AcitityDialogPlugin : BasePlugin() {

    companion object {
        const val ACTION_POP_ACTIVITY_DIALOG = "page_openActivityDialog"
    }

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        h5EventFilter.addAction(ACTION_POP_ACTIVITY_DIALOG)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
        if (event?.action == ACTION_POP_ACTIVITY_DIALOG) {
            // Missing params or keys become empty strings, so both extras are always put on the
            // intent.
            val url = event?.params?.getString("url") ?: ""
            val shareData = event?.params?.getString("shareData") ?: ""
            h5Context.apply {
                val intent = Intent(activity, WebViewCatptureActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("shareData", shareData)
                activity.startActivity(intent)
            }
        }
    }
}
