/*
 * Serializable display data for one asset row, where every field may be null.
 */
package com.bx.wallet.ui.mywallet.model

import java.io.Serializable

data class WalletAssetItem(
    val iconUrl: String?,
    val assetName: String?,
    val desc: String?,
    val amount: String?,
    val scheme: String?,
    val showType: Int?,
    val showName: String?,
    val extraIconUrl: String?,
    val asset: Int?) : Serializable {
    companion object {
        const val ASSET_BALANCE_AMOUNT = 1
        const val ASSET_DIAMOND_AMOUNT = 2
        const val ASSET_INCOME_AMOUNT = 3
        const val ASSET_CHAR_AMOUNT = 4
        const val ASSET_STAR_AMOUNT = 5
        /**
         * The item adapter compares showType with these two values to pick a row layout, and any
         * other value hides every extra.
         */
        const val TYPE_ARROW = 2
        const val TYPE_BUTTON = 1
    }
}
