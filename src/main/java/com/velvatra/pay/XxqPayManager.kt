/*
 * Coordinates payment results and follow-up balance loading through one lazily created instance.
 * notifyResult receives an integer outcome and tells the LoadCallback held in listenerRef. On
 * success it also checks pendingOrder; if that order is enabled, its count drives queryOrder.
 * queryOrder fetches the balance through BalanceRepository and publishes a non-null result to
 * PaySubject subscribers. Each request's subscription is kept in requestSender.
 */
package com.velvatra.pay

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.NetworkResultSubscriber
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayOptions
import io.reactivex.disposables.CompositeDisposable
import pay.balance.BalanceRepository
import pay.callback.LoadCallback

import java.lang.ref.SoftReference

class XxqPayManager {

    companion object {

        val instance: XxqPayManager
                by lazy {
                    AppMethodBeat.i(26598)
                    val v = XxqPayManager()
                    AppMethodBeat.o(26598)
                    v
                }
    }

    private var pendingOrder: PayOptions? = null

    private val requestSender = CompositeDisposable()
    /**
     * Held softly, so the callback may be cleared under memory pressure; after that, results are
     * dropped without notice.
     */
    private var listenerRef: SoftReference<LoadCallback>? = null

    fun notifyResult(result: Int) {
        AppMethodBeat.i(26743)
        when (result) {
            1 -> {
                listenerRef?.get()?.onSuccess()
                queryPendingOrder()
            }
            else -> {
                // Result 4 gets a fixed message; every other failure code, including 0, carries an
                // empty one.
                val errorMsg = if (result == 4) {
                    "充值订单生成失败"
                } else {
                    ""
                }
                listenerRef?.get()?.onError(result, Throwable(errorMsg))
            }
        }
        AppMethodBeat.o(26743)
    }

    fun queryOrder(orderCount: Int) {
        AppMethodBeat.i(26749)
        requestSender.add(BalanceRepository.fetchBalance(orderCount)
                .subscribeWith(object : NetworkResultSubscriber<AccountBalance>() {

                    override fun onSuccesses(balance: AccountBalance?) {
                        AppMethodBeat.i(26684)
                        handleBalance(balance)
                        AppMethodBeat.o(26684)
                    }

                    // Runs the base subscriber's success handling first, then forwards only
                    // non-null balances.
                    protected fun handleBalance(balance: AccountBalance?) {
                        AppMethodBeat.i(26681)
                        super.onSuccesses(balance)
                        if (balance != null) {
                            PaySubject.instance.notifyBalance(balance)
                        }
                        AppMethodBeat.o(26681)
                    }
                })
        )
        AppMethodBeat.o(26749)
    }

    private fun queryPendingOrder() {
        AppMethodBeat.i(26784)
        // Nothing is queried when no order is pending or the pending order is disabled.
        pendingOrder?.let {
            if (it.enabled) {
                queryOrder(it.count)
            }
        }
        AppMethodBeat.o(26784)
    }
}
