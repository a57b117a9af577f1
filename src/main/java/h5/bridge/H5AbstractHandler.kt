/*
 * Declares the hooks a bridge handler subclass must supply: init, event and destroy, plus request
 * and response handling that reports a success flag and a string through a callback.
 */
package h5.bridge

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event

import com.velvatra.android.h5container.web.H5BridgeContext

abstract class H5AbstractHandler {
    abstract fun onInit()
    abstract fun handleEvent(event: H5Event)
    abstract fun onDestroy()
    abstract fun handleRequest(web: H5BridgeContext, params: JSONObject?, callback: (Boolean, String) -> Unit)
    abstract fun handleResponse(web: H5BridgeContext, params: JSONObject?, callback: (Boolean, String) -> Unit)
}
