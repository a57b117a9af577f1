package app.bridge

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.oblaria.core.BusRouter
import h5.bridge.H5ProgressHandler

/**
 * Opens the wallet's recharge panel for a page (pay_openRechargePanel) with the page's
 * rechargeType, and answers the panel's result code.
 */
class RechargePanelHandler : H5ProgressHandler {
    override fun onProgress(params: JSONObject, callback: (Int) -> Unit) {
        val bundle = Bundle()
        bundle.putString("rechargeTypeString", params.getString("rechargeType") ?: "")
        BusRouter.callAsync(null, "/wallet/bus", { result -> callback(result.code) }, "recharge", bundle)
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}
