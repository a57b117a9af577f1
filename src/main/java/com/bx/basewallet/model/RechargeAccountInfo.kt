package com.bx.basewallet.model

import java.io.Serializable

/**
 * The account a recharge pays into, as the recharge page shows it.
 */
data class RechargeAccountInfo(
    val balance: String?,
    val diamond: String?
) : Serializable
