/*
 * Handles asynchronous wallet bus calls. The first parameter names the function, and only
 * "recharge" is handled. A recharge call needs a Bundle as the second parameter. If the bundle is
 * missing or fails validation, a nonzero code goes back through WalletBusHelper.postResult. A
 * valid bundle is posted to the main thread as a RechargeRunnable, which keeps the callback in the
 * shared companion map.
 */
package com.bx.basewallet.bus

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.device.info.BundleHelper
import com.oblaria.core.BusTrunkAdapter
import com.oblaria.core.Result
import com.bx.soraka.trace.core.AppMethodBeat
import log.Logger
import wallet.bus.WalletBusHelper

/**
 * 接收钱包相关支线的调用
 */
class WalletBusTrunk : BusTrunkAdapter() {

    companion object {
        /**
         * This map is shared by all instances and filled by RechargeRunnable, keyed by the string
         * stored under CALLBACK_KEY.
         */
        val callbacks = hashMapOf<String, ((Result) -> Unit)>()

        val mainHandler = Handler(Looper.getMainLooper())
    }

    override fun callAsync(callback: ((Result) -> Unit)?, vararg params: Any?) {
        AppMethodBeat.i(2317)
        // A missing or non-string first parameter becomes null and falls to the logging branch,
        // and the callback is not invoked.
        val function = params.getOrNull(0) as? String
        when (function) {
            "recharge" -> {
                //参数传递一个bundle
                val bundle = params.getOrNull(1) as? Bundle
                if (null == bundle) {
                    WalletBusHelper.postResult(callback, 1)
                    AppMethodBeat.o(2317)
                    return
                }
                dispatchRecharge(callback, bundle)
            }

            else -> {
                Logger.error("WalletBusTrunk", "can't not find function: $function")
            }
        }
        AppMethodBeat.o(2317)
    }

    private fun dispatchRecharge(callback: ((Result) -> Unit)?, bundle: Bundle) {
        AppMethodBeat.i(2324)
        val result = validateRechargeBundle(bundle)
        // Codes seen here: 1 for a missing bundle, 2 for an empty rechargeTypeString, and 0 lets
        // the request go ahead.
        if (result != 0) {
            WalletBusHelper.postResult(callback, result)
            AppMethodBeat.o(2324)
            return
        }

        mainHandler.post(RechargeRunnable(callback, bundle))
        AppMethodBeat.o(2324)
    }

    /**
     * 校验请求参数
     */
    private fun validateRechargeBundle(bundle: Bundle): Int {
        AppMethodBeat.i(2329)
        // A missing key returns the empty default, so an absent value and an empty one both give
        // 2.
        val rechargeTypeString = bundle.getString("rechargeTypeString", ""
        )
        if (rechargeTypeString == "") {
            AppMethodBeat.o(2329)
            return 2
        }
        AppMethodBeat.o(2329)
        return 0
    }


}
