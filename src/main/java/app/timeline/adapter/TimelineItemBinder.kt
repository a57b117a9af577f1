/*
 * Binds the author header of a timeline list item for every list source except the personal
 * homepage. shouldHandle decides whether this binder applies. onTimelineAction sets the top margin
 * and a fixed set of shown and hidden views, then bindContent fills in the name, avatar, gender
 * and age, time text and follow button. It also registers click listeners so the holder's owner
 * gets taps on these views.
 */
package app.timeline.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.basetimeline.timelineadapter.TimeLineListSource
import com.bx.core.utils.StringUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.R
import com.bx.timeline.utils.TimelineUtils2
import com.mt.mtui.biz.GenderAgeView
import com.mt.mtui.widget.BxAvatarView
import com.velvatra.adapter.SectionViewHolder
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.setTopMargin
import user.UserManager

/**
 * 动态列表Item Binder，个人主页不处理
 */
class TimelineItemBinder : TimelineItemListener {

    override fun shouldHandle(item: TimelineBean, source: TimeLineListSource?): Boolean {
        AppMethodBeat.i(32055)
        // A null source is not equal to PERSONHOMEPAGE, so it counts as handled.
        val tmp = source != TimeLineListSource.PERSONHOMEPAGE
        AppMethodBeat.o(32055)
        return tmp
    }

    override fun onTimelineAction(
        helper: SectionViewHolder,
        item: TimelineBean,
        source: TimeLineListSource?
    ) {
        AppMethodBeat.i(32079)
        val line: View = helper.getView(R.id.clContent)
        // Sets a 1dp top margin on the content container each time an item is bound.
        line.setTopMargin(DensityUtils2.dpToPx(1f))
        // Shows the header views this layout needs, and the next call hides the ones it does not.
        // Both are set on every bind, so a reused holder does not keep another item's visibility.
        TimelineUtils2.setVisibleByIds(
            helper, true,
            R.id.authorAvatarView,
            R.id.titleCanClickNamesView,
            R.id.authorAttrView,
            R.id.dynamicCanClickMentionTextView
        )
        TimelineUtils2.setVisibleByIds(
            helper, false,
            R.id.maxWordCountTextView,
            R.id.clickWidgetTextView,
            R.id.userPortraitView,
            R.id.tv_follow_news_count
        )
        bindContent(helper, item, source)
        AppMethodBeat.o(32079)
    }

    private fun bindContent(
        helper: SectionViewHolder,
        bean: TimelineBean,
        source: TimeLineListSource?
    ) {
        AppMethodBeat.i(32162)
        val uiBean = bean.userInfoResponse
        val mUserName = helper.getView<TextView>(R.id.titleCanClickNamesView)
        helper.addOnClickListener(R.id.titleCanClickNamesView)
        mUserName.text = StringUtil.defaultIfEmpty(uiBean?.alias, uiBean?.nickname)
        helper.getView<BxAvatarView>(R.id.authorAvatarView)
            .loadAvatar(uiBean?.avatar)
        helper.addOnClickListener(
            R.id.authorAvatarView, R.id.authorAttrView,
            R.id.dynamicCanClickMentionTextView
        )
        // This view is looked up by genderAgeView, not by userPortraitView, which the call above
        // hides.
        val userPortraitView = helper.getView<GenderAgeView>(R.id.genderAgeView)
        // The view is hidden when gender is null. Age is passed as it is, whatever its value.
        if (uiBean?.gender != null) {
            userPortraitView.visibility = View.VISIBLE
            userPortraitView.setGenderAndAgeValue(uiBean.gender!!, uiBean.age)
        } else {
            userPortraitView.visibility = View.GONE
        }
        val desc = bean.dynamicResponse?.timeDesc
        val timeTextView = helper.getView<TextView>(R.id.dynamicCanClickMentionTextView)
        // TextUtils.isEmpty is true for both null and "", so a missing timeDesc hides the time
        // text.
        if (!TextUtils.isEmpty(desc)) {
            timeTextView.visibility = View.VISIBLE
            timeTextView.text = desc
        } else {
            timeTextView.visibility = View.GONE
        }
        // Held as nullable so that layouts without a follow button skip the whole block.
        val followTxt: View? = helper.getView(R.id.followUserStateTextView)
        if (followTxt != null) {
            // Builds a new outline on each bind: 6dp corner radius and a 0.5dp stroke in
            // followStrokeColor.
            val bkg: Drawable = LuxShapeBuilder()
                .setCornerRadius(radius = DensityUtils2.dpToPxFloat(6f))
                .setStroke(DensityUtils2.dpToPx(0.5f), ColorUtils.getColor(R.color.followStrokeColor))
                .build()
            followTxt.setBackground(bkg)
            // 自己发的动态或已关注时隐藏关注按钮
            val show =
                !TextUtils.equals(UserManager.getInstance().uid, bean.getUId()) &&
                        uiBean != null &&
                        !uiBean.follow
            followTxt.visibility = if (show) View.VISIBLE else View.GONE
            helper.addOnClickListener(R.id.followUserStateTextView)
        }
        AppMethodBeat.o(32162)
    }
}
