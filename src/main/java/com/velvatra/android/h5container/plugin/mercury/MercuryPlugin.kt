/*
 * Lets JS subscribe to and unsubscribe from server pushes delivered by TunnelManager. The receive
 * action registers a listener that forwards each push to the subscribing event, and the stop
 * action removes that listener.
 */
package com.velvatra.android.h5container.plugin.mercury

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.mercury.library.core.TunnelManager

/**
 * 暴露Mercury能力给JS使用
 */
class MercuryPlugin : BasePlugin() {

    companion object {
        const val ACTION_RECEIVE_SERVER_PUSH = "mercury_receive_server_push"
        const val ACTION_NOT_RECEIVE_SERVER_PUSH = "mercury_not_receive_server_push"
    }

    /**
     * Holds the listener from the latest receive action, which is the one the stop action removes.
     */
    private lateinit var receivePushListener: (ByteArray) -> Unit

    override fun onPrepare(h5EventFilter: ActionRegistry?) {
        h5EventFilter?.addAction(ACTION_RECEIVE_SERVER_PUSH)
        h5EventFilter?.addAction(ACTION_NOT_RECEIVE_SERVER_PUSH)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
        when (event?.action) {
            ACTION_RECEIVE_SERVER_PUSH -> {
                // Decodes the bytes with the platform default charset and sends {"content": text}
                // with code 0 against the original event on every push.
                receivePushListener = {
                    val content = JSONObject().also { obj -> obj["content"] = String(it) }
                    val data = ResponseData(0, "", content)
                    bridgeContext?.sendBridgeResult(event, data)
                }
                TunnelManager.addDataListener(receivePushListener)
            }
            ACTION_NOT_RECEIVE_SERVER_PUSH -> {
                // Covers a stop action that arrives before any receive action, when reading the
                // lateinit field would throw.
                if (::receivePushListener.isInitialized) {
                    TunnelManager.removeDataListener(receivePushListener)
                }
            }
        }
    }
    
}
