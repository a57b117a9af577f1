/*
 * Delivers wallet bus results to callbacks on the thread of WalletBusTrunk.mainHandler. Named
 * callbacks are looked up when a method is called, invoked later by a posted task, and then
 * removed by name. Each method and task is bracketed by AppMethodBeat.i and AppMethodBeat.o with
 * matching ids.
 */
package wallet.bus

import com.oblaria.core.Result
import com.bx.basewallet.bus.WalletBusTrunk
import com.bx.soraka.trace.core.AppMethodBeat

object WalletBusHelper {
    /**
     * 处理Bus处理异步回调
     */
    fun postCallback(callName: String) {
        AppMethodBeat.i(5821);
        // The callback is looked up now, not when the task runs. A null callback is skipped, but
        // its name is still removed.
        val fun2Val = WalletBusTrunk.callbacks[callName]
        WalletBusTrunk.mainHandler.post(ResultTask(fun2Val, callName))
        AppMethodBeat.o(5821);
    }

    /**
     * 处理Bus处理异步回调
     * @param subCode 结果subCode
     */
    fun postResult(fun1: ((output: Result) -> Unit)?, subCode: Int) {
        AppMethodBeat.i(5829);
        // The function is passed in directly, so nothing is removed from WalletBusTrunk.callbacks.
        // The result carries code 2 plus the given subCode.
        WalletBusTrunk.mainHandler.post(SubCodeTask(subCode, fun1))
        AppMethodBeat.o(5829);
    }

    @JvmStatic
    fun dispatchCallback(callName: String){
        AppMethodBeat.i(5855);
        val fun2Val = WalletBusTrunk.callbacks[callName]
        WalletBusTrunk.mainHandler.post(object : Runnable{
            override fun run() {
               AppMethodBeat.i(5678);
                // Delivers code 3, where postCallback delivers code 1, then drops the entry.
                fun2Val?.invoke(Result(3))
                removeCallback(callName)
               AppMethodBeat.o(5678);
            }
        })
        AppMethodBeat.o(5855);
    }

    private class SubCodeTask(val subCode: Int, val fun2: ((output: Result) -> Unit)?) : Runnable {
        override fun run() {
            AppMethodBeat.i(5694);
            val result = Result(2)
            result.subCode = subCode
            fun2?.invoke(result)
            AppMethodBeat.o(5694);
        }
    }

    private class ResultTask(val fun2: ((output: Result) -> Unit)?, val callName: String) :
        Runnable {

        override fun run() {
            AppMethodBeat.i(5801);
            fun2?.invoke(Result(1))
            removeCallback(callName)
            AppMethodBeat.o(5801);
        }

    }

    private fun removeCallback(callName: String) {
        // The cast lets remove be called on WalletBusTrunk.callbacks.
        AppMethodBeat.i(5864);
        (WalletBusTrunk.callbacks as MutableMap<String, *>).remove(callName)
        AppMethodBeat.o(5864);
    }
}
