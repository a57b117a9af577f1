/*
 * Bridges the page's chat input board actions to the container's offlinePackageManager and reports
 * results back to the page. handleEvent sends each registered action to a private handler. A
 * handler either forwards a parameter, replies once through sendBridgeResult, or turns later
 * callbacks into JavaScript events through onEvent. onEvent escapes the payload with toJsLiteral
 * and posts the script to the H5Context. Activity results for the three input request codes reach
 * the manager through a listener that onInitialize adds, so onInitialize must run before those
 * results arrive.
 */
package com.velvatra.android.h5container.plugin

import android.content.Intent
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.ActivityResultListener
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.H5Log
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class InputBoardPlugin : BasePlugin() {

    companion object {
        const val ACTION_NATIVE_CLOSE_INPUTBOARD = "native_closeInputBoard"
        const val ACTION_NATIVE_SHOW_INPUTBOARD = "native_showInputBoard"
        const val ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS = "native_updateCustomerServicePageStatus"
        const val ACTION_NATIVE_CLEAR_UNREAD = "native_clearUnread"
        const val ACTION_NATIVE_CUSTOMER_NEW_MSG = "native_onCustomerServiceNewMsg"

        /**
         * The listener added in onInitialize forwards only these three request codes and ignores
         * any other.
         */
        const val REQUEST_CODE_INPUT_ALBUM = 3033
        const val REQUEST_CODE_INPUT_VIDEO = 3034
        const val REQUEST_CODE_INPUT_TAKE_VIDEO = 3035

        /**
         * 内部调用H5方法的JS命令
         * 调用参数为event事件与对应的描述
         */
        private var JS_EVENT_COMMAND = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

    }

    /**
     * Registers the six actions that handleEvent dispatches on; a null registry registers nothing.
     */
    override fun onPrepare(registry: ActionRegistry?) {
        registry?.addAction(ACTION_NATIVE_CLOSE_INPUTBOARD)
        registry?.addAction(ACTION_NATIVE_SHOW_INPUTBOARD)
        registry?.addAction(ACTION_NATIVE_CLEAR_UNREAD)
        registry?.addAction(ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS)
        registry?.addAction(ACTION_NATIVE_CUSTOMER_NEW_MSG)
        registry?.addAction("page_destory")
    }

    override fun onInitialize(h5Context: H5Context?) {
        super.onInitialize(h5Context)
        h5Context?.addListener(object : ActivityResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                when (requestCode) {
                    REQUEST_CODE_INPUT_ALBUM, REQUEST_CODE_INPUT_VIDEO, REQUEST_CODE_INPUT_TAKE_VIDEO -> {
                        // This h5Context is the one passed to onInitialize and captured by the
                        // listener, not the context of a later event.
                        H5ContainerManager.offlinePackageManager?.onActivityResult(h5Context, requestCode, resultCode, data)
                    }
                }
            }
        })
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
        val action = event?.action
        // Both checks pass only for a non-null event with a non-null action; actions not matched
        // below are ignored without a reply.
        if (action != null) if (event != null) {
            when (action) {
                ACTION_NATIVE_CLOSE_INPUTBOARD -> {
                    closeInputBoard(event, bridgeContext)
                }
                ACTION_NATIVE_SHOW_INPUTBOARD -> {
                    showInputBoard(event, bridgeContext)
                }
                ACTION_NATIVE_CLEAR_UNREAD -> {
                    clearUnread(event)
                }
                ACTION_NATIVE_UPDATE_CUSTOMER_PAGE_STATUS -> {
                    updateCustomerStatus(event)
                }
                ACTION_NATIVE_CUSTOMER_NEW_MSG -> {
                    onNewCustomerMsg()
                }
                "page_destory" -> {
                    destroyInputBoard(bridgeContext)
                }
            }
        }
    }

    private fun onNewCustomerMsg() {
        H5ContainerManager.offlinePackageManager?.onResume()
    }

    private fun updateCustomerStatus(h5Event: H5Event) {
        val status = h5Event.params?.getString("status")
        // Only "0" or "1" is accepted, with "1" enabling and "0" disabling; any other value,
        // including a missing status, is logged and changes nothing.
        if (status == "0" || status == "1") {
            H5ContainerManager.offlinePackageManager?.setEnabled(status == "1")
        } else {
            H5Log.log("H5BridgeContext", " updateCustomerStatus: invalid status:$status")
        }
    }

    private fun clearUnread(h5Event: H5Event) {
        val accId = h5Event.params?.getString("accId")
        // A null or empty accId is dropped without a reply.
        if (!accId.isNullOrEmpty()) {
            H5ContainerManager.offlinePackageManager?.onUrlChange(accId)
        }
    }

    private fun showInputBoard(
        event: H5Event,
        bridgeContext: H5BridgeContext?,
    ) {
        val inputHistory = event.params?.getString("text")
        // A missing isPopUpKeyboard, or missing params, falls back to false.
        val isPopUpKeyboard = event.params?.getBoolean("isPopUpKeyboard") ?: false
        // The callbacks are passed in this order. The first replies to this event with {success}.
        // The second and third push event_native_inputBoardHeight and event_native_sendMessage to
        // the page with the text they receive.
        H5ContainerManager.offlinePackageManager?.showChooser(
            bridgeContext?.getH5Context(),
            inputHistory,
            isPopUpKeyboard,
            { success ->
                val obj = JSONObject()
                obj["success"] = success

                val data = ResponseData(0, null, obj)
                bridgeContext?.sendBridgeResult(event, data)
            },
            { inputText ->
                onEvent(bridgeContext?.h5Context, "event_native_inputBoardHeight", inputText)
            },
            { inputText ->
                onEvent(bridgeContext?.h5Context, "event_native_sendMessage", inputText)
            },
        )
    }

    private fun closeInputBoard(
        event: H5Event,
        bridgeContext: H5BridgeContext?,
    ) {
        // Without an H5Context the method returns before requesting, so the page gets no reply for
        // this event.
        val h5context = bridgeContext?.getH5Context() ?: return
        H5ContainerManager.offlinePackageManager?.requestAction(h5context) {
            val obj = JSONObject()
            obj["success"] = it

            val data = ResponseData(0, null, obj)
            bridgeContext.sendBridgeResult(event, data)
        }
    }

    private fun destroyInputBoard(bridgeContext: H5BridgeContext?) {
        val h5context = bridgeContext?.getH5Context() ?: return
        H5ContainerManager.offlinePackageManager?.onAttach(h5context)
    }

    private fun onEvent(h5Context: H5Context?, eventName: String, eventParams: String) {
        // For example, event_native_sendMessage with text {"a":1} gives
        // _YPP_JS_BRIDGE_.onEvent('event_native_sendMessage', {"a":1});
        val js = String.format(JS_EVENT_COMMAND, eventName, toJsLiteral(eventParams))
        // The script runs in a block posted to h5Context, not directly; with a null context
        // nothing is sent or logged.
        h5Context?.post {
            h5Context.onMessage(js)
            Log.i("H5BridgeContext", "sendToWeb onEvent:$js")
        }
    }

    private fun toJsLiteral(params: String): String {
        // Text that parses as JSON is re-serialized as that value, so 120 stays 120; if parsing
        // throws, the raw text is serialized as a quoted JSON string.
        val value: Any? = try {
            JSON.parse(params)
        } catch (e: Exception) {
            params
        }
        return JSON.toJSONString(value)
            .replace("%", "\\u0025")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
    }

}
