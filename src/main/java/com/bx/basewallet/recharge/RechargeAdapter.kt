/*
 * Binds each RechargeListItem to a recharge_item row. The row shows a type icon, the amount in a
 * bold font, the shown price, an optional badge image and the selected state. The type icon is
 * picked once in init from the RechargeType and is the same on every row. Types other than the
 * three listed keep the balance icon.
 */
package com.bx.basewallet.recharge

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.R
import com.bx.basewallet.model.RechargeListItem
import com.bx.basewallet.model.RechargeType
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.lux.utils.LuxFonts
import com.velvatra.lux.utils.setLuxFont

class RechargeAdapter(rechargeType: RechargeType) :
    BaseQuickAdapter<RechargeListItem, SectionViewHolder>(R.layout.recharge_item) {
    private var resourceId = R.drawable.balance_recharge


    init {
        when (rechargeType) {
            RechargeType.BALANCE_RECHARGE -> {
                resourceId = R.drawable.balance_recharge
            }
            RechargeType.DIAMOND_RECHARGE -> {
                resourceId = R.drawable.diamond_recharge
            }
            RechargeType.STAR_DIAMOND_RECHARGE -> {
                resourceId = R.drawable.star_diamond_recharge
            }
            else -> {}
        }
    }

    override fun convert(helper: SectionViewHolder, item: RechargeListItem) {
        val root = helper.getView<LinearLayout>(R.id.lLRechargeItemRoot)
        val typeIcon = helper.getView<ImageView>(R.id.iVRechargeType)
        typeIcon.setImageResource(resourceId)
        val amount = helper.getView<TextView>(R.id.tVAmount)
        val price = helper.getView<TextView>(R.id.tVPrice)
        val tag = helper.getView<YppImageView>(R.id.ivTag)
        amount.text = item.amount
        amount.setLuxFont(LuxFonts.DIN_ALTERNATE_BOLD)
        price.text = item.getShowPrice()
        // isEmpty is true for both null and "", so either hides the badge. The hide branch also
        // clears a badge that a recycled row showed for an earlier item.
        if (TextUtils.isEmpty(item.badgeIconUrl)) {
            tag.visibility = View.GONE
        } else {
            tag.load(item.badgeIconUrl)
            tag.visibility = View.VISIBLE
        }
        // The same flag goes on the root and both texts, so each view's selected-state styling
        // changes together with the item.
        root.isSelected = item.selected
        amount.isSelected = item.selected
        price.isSelected = item.selected
    }
}
