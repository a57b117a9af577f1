/*
 * Holds eight string fields of a prepay order as one immutable, Serializable value object.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class WexinPrePay(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val noncestr: String,
    val timestamp: String,
    val signType: String,
    val sign: String
) : Serializable {

}
