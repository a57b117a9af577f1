/*
 * Serializable per-order payment channel configuration with display texts, string amounts and an
 * optional channel list.
 */
package com.bx.basewallet.model

import java.io.Serializable

/**
 * Only enable (false) and needRecharge (true) have defaults, so all other arguments must be
 * passed, even when null.
 */
data class OrderPayChannelConfig(
    val enable: Boolean = false,
    val msg: String?,
    val needRecharge: Boolean = true,
    val rechargeMsg: String?,
    val assetAmount: String?,
    val rechargeNotice: String?,
    val payAmount: String?,
    val userBalance: String?,
    val buttonMsg: String?,
    val firstRechargeMsg: String?,
    val productDetail: String?,
    val channels: List<WalletPayChannel>?
) : Serializable
