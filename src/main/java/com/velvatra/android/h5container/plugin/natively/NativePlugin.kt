/*
 * Answers the native_pickOneFriend JS action with the JSON params taken from
 * H5ContainerManager.errorHandler, using code 0 and an empty message.
 */
package com.velvatra.android.h5container.plugin.natively

import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * Native能力 暴露给JS使用
 */
class NativePlugin : BasePlugin() {

    companion object {
        const val ACTION_PICK_ONE_FRIEND = "native_pickOneFriend"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {
        if (event.action == ACTION_PICK_ONE_FRIEND) {
            val params = H5ContainerManager.errorHandler?.getParams()
            // When there is no errorHandler or its params are null, the event gets no reply.
            if (params != null) {
                bridgeContext.sendBridgeResult(event, ResponseData(0, "", params))
            }
        }
    }

    /**
     * This registration is what makes the container route native_pickOneFriend to this plugin.
     */
    override fun onPrepare(h5EventFilter: ActionRegistry) {
        h5EventFilter.addAction(ACTION_PICK_ONE_FRIEND)
    }

}
