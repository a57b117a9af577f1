/*
 * Runs on the main thread. It stores the optional result callback under a generated key and sends
 * the recharge bundle to the wallet entry route.
 */
package com.bx.basewallet.bus

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.oblaria.core.Result
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 完善Bundle数据并正式请求代码执行
 */
internal class RechargeRunnable(
    private val callback: ((Result) -> Unit)?,
    private val bundle: Bundle
) : Runnable {
    override fun run() {
        AppMethodBeat.i(2288)
        callback?.let {
            // The key joins the nanosecond clock with the callback hash, so one callback
            // registered twice gets different keys once the clock has moved on.
            val callbackKey = System.nanoTime().toString() + callback.hashCode().toString()
            //存储回调，这里只传递ID，之后根据ID取回
            WalletBusTrunk.callbacks[callbackKey] = it
            // Only the key travels in the bundle; the function itself stays in
            // WalletBusTrunk.callbacks.
            bundle.putString("CALLBACK_KEY", callbackKey)
        }
        ARouter.getInstance()
            .build("/wallet/emptyEntry")
            .withBundle("RECHARGE_REQUEST_KEY", bundle)
            .navigation()
        AppMethodBeat.o(2288)
    }
}
