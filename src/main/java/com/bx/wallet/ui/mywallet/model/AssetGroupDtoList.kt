/*
 * Wraps the nullable list of asset groups as one serializable object.
 */
package com.bx.wallet.ui.mywallet.model

import java.io.Serializable

data class AssetGroupDtoList(
    val assetGroupDtoList: List<WalletAssetGroup>?) : Serializable
