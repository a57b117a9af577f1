/*
 * Serializable purchase confirmation data in which only the recharge number may be null.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class GooglePurchaseConfirm(val productId: String, val token: String, val packageName:String, val rechargeNo: String?): Serializable {
}
