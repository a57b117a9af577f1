/*
 * Single-method listener that receives an AccountBalance once it has loaded.
 */
package pay.callback

import com.velvatra.pay.api.model.AccountBalance

/**
 * 余额加载回调。
 */

interface BalanceCallback {
    fun onBalanceLoaded(balance: AccountBalance)
}
