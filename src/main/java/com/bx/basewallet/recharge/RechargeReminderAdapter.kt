/*
 * Renders each RechargeReminder as rich text in a JRichTextView. When highLight is set, the
 * context is split around each occurrence of it. The pieces become grey size-12 text, with the
 * phrase put back between them in link colour and carrying reminder.url. Gson serializes that list
 * to JSON for setRichText. Without highLight the raw context is passed unchanged. Tapping a link
 * hands its action to ARouter for navigation.
 */
package com.bx.basewallet.recharge

import android.text.TextUtils
import co.R
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basewallet.model.RechargeReminder
import com.bx.jrich.JRichTextView
import com.bx.jrich.model.ButterflyContentInfo
import com.bx.jrich.model.ButterflyStyleInfo
import com.bx.jrich.model.ButterflyTextInfo
import com.google.gson.Gson
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.lux.utils.getLuxColor

class RechargeReminderAdapter :
    BaseQuickAdapter<RechargeReminder, SectionViewHolder>(R.layout.reminder_item) {

    override fun convert(helper: SectionViewHolder, reminder: RechargeReminder) {
        val noticeView = helper.getView<JRichTextView>(R.id.jRTVPayNotice)
        val context = reminder.context
        var content = context
        if (!TextUtils.isEmpty(reminder.highLight)) {
            // Example: "Pay now, Pay later" split on "Pay" gives "", " now, " and " later", which
            // yields five pieces: empty, link, " now, ", link, " later".
            val children = context.split(reminder.highLight)
            val root = ButterflyStyleInfo()

            val innerChildren = mutableListOf<ButterflyContentInfo>()
            children.forEachIndexed { index, raw ->
                val normalText = ButterflyTextInfo().apply {
                    text = raw
                    textsize = 12.0
                    textcolor = "#999999"
                }
                innerChildren.add(normalText)
                // The highlighted text goes back between the split parts, not after the last one
                if (index < children.size - 1) {
                    val linkText = ButterflyTextInfo().apply {
                        text = reminder.highLight
                        textsize = 12.0
                        textcolor = getLuxColor(R.color.link_text)
                        linkaction = reminder.url
                        underline = false
                    }
                    innerChildren.add(linkText)
                }
            }
            root.richtextlist = innerChildren
            content = Gson().toJson(root)
            // The listener is set only when links are built, and since it holds no state, one
            // object serves every row.
            noticeView.setOnTextClickListener(ButterflyLinkClickListener)
        }
        noticeView.setRichText(content)
    }


    private object ButterflyLinkClickListener : JRichTextView.OnTextClickListener {
        override fun onClick(text: String?, linkAction: String?) {
            if (null != linkAction) ARouter.getInstance()
                .build(linkAction).navigation()
        }
    }
}
