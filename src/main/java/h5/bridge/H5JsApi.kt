/*
 * Declares a JS API with init and destroy and with actions run with or without a bridge context,
 * each answering through a JSONObject callback. It also declares a getter for a JSONArray of
 * results.
 */
package h5.bridge

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import com.velvatra.android.h5container.web.H5BridgeContext

interface H5JsApi {
    fun init()
    fun destroy()
    fun executeAction(action: String, callback: (JSONObject) -> Unit)
    fun getResults(): JSONArray
    fun executeWithWeb(web: H5BridgeContext, action: String, callback: (JSONObject) -> Unit)
}
