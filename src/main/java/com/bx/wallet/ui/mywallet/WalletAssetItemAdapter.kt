/*
 * Binds one wallet asset row (icon, formatted amount, name and description), then uses showType to
 * decide which extras appear and which view reports clicks. A button-type row shows the action
 * label and an optional attachment icon and makes the action view clickable. An arrow-type row
 * shows the arrow and makes the whole row clickable. Any other type shows neither and registers no
 * click. Those registered clicks are what WalletAssetGroupAdapter forwards to its listener.
 */
package com.bx.wallet.ui.mywallet

import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.wallet.R
import com.bx.wallet.ui.mywallet.model.WalletAssetItem
import com.mt.mtui.common.IconfontTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.lux.utils.LuxFonts
import com.velvatra.lux.utils.LuxTypefaceUtils
import com.velvatra.lux.utils.setVisible
import app.device.info.NumberParser

import java.text.NumberFormat

class WalletAssetItemAdapter : BaseQuickAdapter<WalletAssetItem, SectionViewHolder>(R.layout.wallet_item_asset) {

    override fun convert(sectionViewHolder: SectionViewHolder, t: WalletAssetItem) {
        AppMethodBeat.i(38343)
        bindItem(sectionViewHolder, t)
        AppMethodBeat.o(38343)
    }

    protected fun bindItem(holder: SectionViewHolder, item: WalletAssetItem) {
        AppMethodBeat.i(38341)
        val ivWalletAsset = holder.getView<YppImageView>(R.id.iv_wallet_asset)
        val walletAssetAmount = holder.getView<TextView>(R.id.wallet_asset_amount)
        val walletAssetName = holder.getView<TextView>(R.id.wallet_asset_name)
        val walletAssetIntro = holder.getView<TextView>(R.id.wallet_asset_intro)
        val wallerAssetAction = holder.getView<TextView>(R.id.wallet_asset_action)
        val walletAssetArrow = holder.getView<IconfontTextView>(R.id.wallet_asset_arrow)
        val ivAttachment = holder.getView<YppImageView>(R.id.iv_attachment)

        // The same gray color fills the view while the image loads and when the load fails.
        ivWalletAsset.setPlaceholderResource(R.color.wallet_e8ebec).setErrorResource(R.color.wallet_e8ebec).load(item.iconUrl)
        walletAssetAmount.text = formatAmount(item.amount)
        LuxTypefaceUtils.applyTypeface(walletAssetAmount, LuxFonts.DIN_ALTERNATE_BOLD)
        walletAssetName.text = item.assetName
        walletAssetIntro.text = item.desc
        // Every branch sets the visibility of each optional view, since a recycled holder may
        // still show what an earlier item had.
        if (item.showType == WalletAssetItem.TYPE_BUTTON) {
            wallerAssetAction.text = item.showName
            wallerAssetAction.setVisible(true)
            walletAssetArrow.setVisible(false)
            walletAssetIntro.setVisible(!item.desc.isNullOrEmpty())
            if (item.extraIconUrl.isNullOrEmpty()) {
                ivAttachment.setVisible(false)
            } else {
                ivAttachment.setVisible(true)
                ivAttachment.load(item.extraIconUrl)
            }
            // Clears a row listener that an arrow-type item may have left on this recycled holder,
            // so only the action view responds.
            holder.getView<View>(R.id.wallet_asset_layout).setOnClickListener(null)
            holder.addOnClickListener(R.id.wallet_asset_action)
        } else if (item.showType == WalletAssetItem.TYPE_ARROW) {
            wallerAssetAction.setVisible(false)
            walletAssetIntro.setVisible(!item.desc.isNullOrEmpty())
            walletAssetArrow.setVisible(true)
            ivAttachment.setVisible(false)
            holder.addOnClickListener(R.id.wallet_asset_layout)
        } else {
            wallerAssetAction.setVisible(false)
            walletAssetArrow.setVisible(false)
            walletAssetIntro.setVisible(false)
            ivAttachment.setVisible(false)
        }
        AppMethodBeat.o(38341)
    }

    private fun formatAmount(amount: String?): String {
        AppMethodBeat.i(38350)
        val number = NumberParser.parseDouble(amount)
        // NumberFormat.getInstance uses the default locale, with grouping and at most three
        // decimals, so in US English 12345.6789 becomes 12,345.679.
        val format = NumberFormat.getInstance().format(number)
        AppMethodBeat.o(38350)
        return format
    }
}
