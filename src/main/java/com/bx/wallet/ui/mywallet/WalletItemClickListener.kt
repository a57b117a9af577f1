/*
 * Receives the asset item whose action button or arrow row was tapped.
 */
package com.bx.wallet.ui.mywallet

import com.bx.wallet.ui.mywallet.model.WalletAssetItem

interface WalletItemClickListener {

    fun onItemClick(item: WalletAssetItem)

}
