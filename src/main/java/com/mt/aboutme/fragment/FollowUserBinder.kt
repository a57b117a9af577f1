/*
 * Fills one user row in a follow list with avatar, nickname, gender view and a follow button. The
 * button's label and style depend first on mutual-follow status, then on the relation type the
 * binder was built with. Each row binds on its own, with no state shared between rows.
 */
package com.mt.aboutme.fragment

import android.widget.TextView

import com.bx.core.ui.NickNameTextView
import com.mt.aboutme.net.response.relation.FollowUser
import com.mt.mtui.biz.GenderAgeView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.ColorUtils
import adapter.multitype.ItemViewHolder
import adapter.multitype.LayoutItemDelegate
import hd.R

class FollowUserBinder(
    private val relationType: RelationShipType
) : LayoutItemDelegate<FollowUser>(R.layout.item_follow_user) {

    override fun bindViewHolder(holder: ItemViewHolder, user: FollowUser, i: Int) {
        super.bindViewHolder(holder, user, i)
        holder.findView<YppImageView>(R.id.iv_avatar)?.load(user.avatar)
        holder.findView<NickNameTextView>(R.id.tv_nickname)?.text = user.nickname
        holder.findView<GenderAgeView>(R.id.gender_age_view)?.setGenderAndAge(user.gender)
        holder.findView<TextView>(R.id.tv_follow)?.let { _tv_follow ->
            when {
                user.isFriend -> {
                    _tv_follow.text = "互相关注"
                    _tv_follow.setBackgroundResource(R.drawable.bg_followed)
                    _tv_follow.setTextColor(ColorUtils.getColor(R.color.followed_text))
                }
                relationType == RelationShipType.Follow -> {
                    _tv_follow.text = "已关注"
                    _tv_follow.setBackgroundResource(R.drawable.bg_followed)
                    _tv_follow.setTextColor(ColorUtils.getColor(R.color.followed_text))
                }
                relationType == RelationShipType.Fan -> {
                    _tv_follow.text = "关注"
                    _tv_follow.setBackgroundResource(R.drawable.bg_follow)
                    _tv_follow.setTextColor(ColorUtils.getColor(R.color.follow_text))
                }
                else -> {}
            }
            // Runs after every branch, including the empty one, so the button is always registered
            // with the holder whenever it exists.
            holder.addRegisteredView(_tv_follow)
        }
    }
}
