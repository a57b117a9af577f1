/*
 * Renders one award row by inflating the item layout and binding an entry's avatar, nickname,
 * level text and optional prize image. Scaling is anchored at the bottom-left corner: pivotX is
 * fixed in init, and pivotY follows every size change. This keeps the carousel's scale animations
 * anchored at the row's bottom. Passing null clears the texts and hands null to the image loads.
 */
package com.mt.mtui.loopscroll

import android.content.Context
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mt.mtui.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.DensityUtils.valueOrDefault
import com.velvatra.lux.utils.SpannableBuilder
import com.velvatra.lux.utils.setVisibleWith

/**
 * File   : UserAwardView.kt
 * Desc   : 用户得奖视图
 * */
class UserAwardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_2_item_loop_scroll, this)
        pivotX = 0f
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Replaces any pivotY set earlier by LoopScrollView once the real height is known.
        pivotY = h.toFloat()
    }

    fun setup(data: UserAwardViewData?) {
        findViewById<YppImageView>(R.id.userAvatar)
            ?.load(data?.avatar)

        // In the level text below, the level segment is coloured with data.color, or white when
        // that is null.
        findViewById<TextView>(R.id.nickName)
            ?.text = data?.nickname

        // 抽中level颜色 level
        findViewById<TextView>(R.id.tv_with_level)
            ?.text = SpannableBuilder()
            .append("抽中")
            .append(
                data?.level,
                ForegroundColorSpan(data?.color.valueOrDefault(Color.WHITE))
            )
            .build()

        // 抽中图片
        if (data?.prizeImageUrl.isNullOrBlank()) {
            // A null, empty or whitespace-only URL hides the picture and ends setup.
            findViewById<YppImageView>(R.id.iv_award_pic)
                ?.setVisibleWith(false)
            return
        }
        findViewById<YppImageView>(R.id.iv_award_pic)
            ?.load(data?.prizeImageUrl)

        // The picture is made visible again here, so a row that previously held a blank entry
        // shows its new image.
        findViewById<YppImageView>(R.id.iv_award_pic)
            ?.setVisibleWith(true)
    }
}
