/*
 * Request payload carrying a recharge amount and a product id, both as strings.
 */
package com.bx.basewallet.model

import com.bx.core.net.BaseRequest

data class RechargeCheckRequest(val rechargeAmount: String, val productId: String) : BaseRequest()
