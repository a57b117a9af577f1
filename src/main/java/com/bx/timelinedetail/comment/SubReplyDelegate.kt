/*
 * Binds one reply row from its SubReplies item: avatar, author line, text, an optional link, the
 * praise count and the praise icon. The author line is the replier's nickname alone, or the
 * replier, a reply marker and the addressed nickname when the item names one. After binding, four
 * views are registered with the holder so that taps on them reach the adapter's click handling.
 */
package com.bx.timelinedetail.comment

import android.text.TextUtils
import android.widget.TextView
import adapter.multitype.ItemViewHolder
import adapter.multitype.LayoutItemDelegate
import com.bx.basetimeline.repository.model.SubReplies
import com.bx.core.utils.NumberFormatUtils
import com.bx.timeline.R
import com.bx.timeline.TimelineResources
import com.bx.timeline.utils.setVisible
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * One row of a comment's reply list: who wrote it (and to whom), what, its link and its praise. The
 * avatar, praise, text and link views are the row's clickable children.
 */
class SubReplyDelegate : LayoutItemDelegate<SubReplies>(R.layout.timeline_sub_reply_item) {

    override fun bindViewHolder(holder: ItemViewHolder, item: SubReplies, position: Int) {
        holder.findView<YppImageView>(TimelineResources.Id.ivAvatar)?.load(item.replierAvatar)
        // supReplyInfo may be null; then `to` is null, and TextUtils.isEmpty treats null the same
        // as an empty name.
        val to = item.supReplyInfo?.supReplierNickname
        holder.findView<TextView>(R.id.tvName)?.text =
            if (TextUtils.isEmpty(to)) item.replierNickname else "${item.replierNickname} 回复 $to"
        holder.findView<TextView>(TimelineResources.Id.tvContent)?.text = item.content
        holder.findView<TextView>(TimelineResources.Id.tvLinkContent)?.let {
            it.text = item.linkText
            // Visibility follows link, not linkText: with a null or empty link the row is hidden
            // even when linkText has text.
            setVisible(it, !TextUtils.isEmpty(item.link))
        }
        holder.findView<TextView>(TimelineResources.Id.tvLikeCount)?.text =
            NumberFormatUtils.formatCountOrDefault(item.praiseCount, "0")
        holder.findView<YppImageView>(TimelineResources.Id.ivLikeIcon)
            ?.load(if (item.praise) TimelineResources.DrawableRes.icLiked else TimelineResources.DrawableRes.icUnliked)
        // The like area is registered as layoutLike, its container, rather than the icon and count
        // views bound above; the avatar, text and link are registered by their own ids.
        for (id in intArrayOf(TimelineResources.Id.ivAvatar, TimelineResources.Id.layoutLike,
                TimelineResources.Id.tvContent, TimelineResources.Id.tvLinkContent)) {
            holder.registerViewById(id)
        }
    }
}
