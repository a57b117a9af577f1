/*
 * Keeps one lazily created, process-wide PaySubject that fans a loaded account balance out to
 * every registered BalanceCallback.
 */
package com.velvatra.pay

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.pay.api.model.AccountBalance
import pay.callback.BalanceCallback

class PaySubject private constructor() {

    companion object {
        val instance: PaySubject
        by lazy {
            AppMethodBeat.i(26331)
            val v = PaySubject()
            AppMethodBeat.o(26331)
            v
        }
    }

    private val subscribers = mutableSetOf<BalanceCallback>()
    private val pending = mutableSetOf<Any>()

    fun notifyBalance(accountBalance: AccountBalance) {
        AppMethodBeat.i(26453)
        // Locks the set while delivering; callbacks run with the lock held.
        synchronized(subscribers) {
            subscribers.forEach { it.onBalanceLoaded(accountBalance) }
        }
        AppMethodBeat.o(26453)
    }

}
