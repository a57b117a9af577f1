/*
 * Bridges the web page's bx_feedBackUpload call to a Logan log upload. onPrepare registers the
 * action name. The container then routes a matching event to handleEvent, which asks Logan to
 * upload the logs for the current local day.
 */
package com.bx.h5.pluginext

import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.dianping.logan.LoganUploadRequest
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackPlugin : BasePlugin() {
    companion object {
        private const val UPLOAD_ACTION = "bx_feedBackUpload"
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, event: H5Event?) {
        AppMethodBeat.i(89641)

        // Any other action is ignored and gets no bridge reply, but the early return still makes
        // the matching AppMethodBeat.o call.
        if (UPLOAD_ACTION != event?.action) {
            AppMethodBeat.o(89641)
            return
        }
        val logEntry = LoganUploadRequest()

        // The date uses the device locale and the pattern yyyy-MM-dd, so each request names the
        // day the call is made.
        logEntry.date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        logEntry.traceId = "0"
        Logan.upload(listOf(logEntry))

        AppMethodBeat.o(89641)
    }

    override fun onPrepare(actionRegistry: ActionRegistry) {
        AppMethodBeat.i(89645)

        actionRegistry.addAction(UPLOAD_ACTION)

        AppMethodBeat.o(89645)
    }
}
