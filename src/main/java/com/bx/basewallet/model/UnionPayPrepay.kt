/*
 * Groups prepay payloads: a WexinPrePay, a string-to-string map, and two strings.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class UnionPayPrepay(
    val wexinPrePay: WexinPrePay,
    val unionAppPrepay: Map<String, String>,
    val unionWapPrepay: String,
    val unionWebPrepay: String
) : Serializable
