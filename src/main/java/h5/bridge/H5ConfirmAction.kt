/*
 * Declares a confirm step over a nullable context and parameters that signals completion through a
 * no-argument callback.
 */
package h5.bridge

import com.alibaba.fastjson.JSONObject

import com.velvatra.android.h5container.web.H5BridgeContext

interface H5ConfirmAction {
    fun handleConfirm(web: H5BridgeContext?, params: JSONObject?, callback: () -> Unit)
}
