/*
 * Binds each WalletPayChannel to a channel_item row showing its icon, name, description and a
 * selection mark. An enabled channel keeps its own description and shows a selected or unselected
 * mark. A disabled channel greys its name and hides the mark. Its description is hidden for the
 * BALANCE channel and replaced by a notice string for every other channel.
 */
package com.bx.basewallet.recharge

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import co.R
import com.bx.basewallet.model.WalletPayChannel
import common.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder

class PayChannelAdapter : BaseQuickAdapter<WalletPayChannel, SectionViewHolder>(R.layout.channel_item) {

    override fun convert(helper: SectionViewHolder, channel: WalletPayChannel) {
        val channelRoot = helper.getView<LinearLayout>(R.id.lLPayChannelRoot)
        val icon = helper.getView<ImageView>(R.id.iVPayIcon)
        ImageLoader.getInstance().loadImage(channel.icon, icon)
        helper.setText(R.id.channelName, channel.name)
        helper.setText(R.id.channelDesc, channel.desc)
        // A disabled root ignores taps, so a disabled channel cannot be picked from this row.
        channelRoot.isEnabled = channel.enable
        val selectState = helper.getView<ImageView>(R.id.iVSelectState)
        if (channel.enable) {
            helper.setTextColor(
                R.id.channelName,
                ContextCompat.getColor(mContext, R.color.enabled_text)
            )
            selectState.visibility = View.VISIBLE
            // Visibility is set again because a recycled row may have hidden it for a disabled
            // BALANCE channel.
            helper.setVisible(R.id.channelDesc, true)
            if (channel.selected) {
                selectState.setImageResource(R.drawable.selected)
            } else {
                selectState.setImageResource(R.drawable.unselected)
            }
        } else {
            helper.setTextColor(
                R.id.channelName,
                ContextCompat.getColor(mContext, R.color.disabled_text)
            )
            // TextUtils.equals counts a null payChannel as unequal to "BALANCE", so null takes the
            // notice branch.
            if (TextUtils.equals(channel.payChannel, "BALANCE")) {
                helper.setVisible(
                    R.id.channelDesc, false
                )
            } else {
                helper.setVisible(R.id.channelDesc, true)
                helper.setText(
                    R.id.channelDesc,
                    R.string.channel_desc_notice
                )
            }
            selectState.visibility = View.GONE
        }
    }
}
