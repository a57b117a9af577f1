/*
 * One titled section: its type text and the asset items shown beneath it.
 */
package com.bx.wallet.ui.mywallet.model

import java.io.Serializable

data class WalletAssetGroup(
    val type: String?,
    val assetDtoList: List<WalletAssetItem>?) : Serializable
