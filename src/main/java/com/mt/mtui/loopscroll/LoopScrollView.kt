/*
 * Drives a three-slot vertical carousel of award rows using the three inflated UserAwardView
 * children. They take the roles primary (full size), secondary (scaled, half transparent, shifted
 * below) and nextSecondary (hidden, waiting below). setViewData removes duplicates, shuffles the
 * list and binds up to three entries; with three or more it starts a LoopScrollAnimationHandler
 * that is given this view. rotateItems shifts the roles, and advance loads the next entry into
 * whichever view is now nextSecondary, wrapping to the start. Item size and spacing feed one
 * translation value that also sets pivots and minHeight, and attach/detach pause and resume the
 * handler.
 */
package com.mt.mtui.loopscroll

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.mt.mtui.R
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.DensityUtils.valueOrDefault
import com.velvatra.lux.utils.LuxShapeBuilder
import kotlin.properties.Delegates

/**
 * File   : LoopScrollView.kt
 * Desc   : 三元素跑马灯
 * */
class LoopScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        /**
         * The default corner radius is half of this, 15dp, because setCornerRadius shifts it right
         * by one.
         */
        private val defaultCornerRadius = DensityUtils.dp2px(30)
    }

    /**
     * Lazy so the lookup runs only after init has inflated the layout; the array is then cached
     * for the view's lifetime.
     */
    private val mItems
            by lazy {
                arrayOf(
                    findViewById<UserAwardView>(R.id.item_1),
                    findViewById<UserAwardView>(R.id.item_2),
                    findViewById<UserAwardView>(R.id.item_3),
                )
            }

    /**
     * These role references point to the same three views as mItems, in an order that rotateItems
     * keeps changing.
     */
    var primaryItem: UserAwardView? = null
        private set
    var secondaryItem: UserAwardView? = null
        private set
    var nextSecondaryItem: UserAwardView? = null
        private set
    /**
     * Recomputed by updateSecondaryTranslation whenever item size or spacing changes, so the 36dp
     * start value is replaced during init.
     */
    var secondaryItemTranslationY = DensityUtils.dp2pxFloat(36)
        private set

    private var awardItems: List<UserAwardViewData>? = null

    private var animationHandler: LoopScrollAnimationHandler? = null

    private var resumeOnAttach = false

    /**
     * vetoable keeps the previous value when the new one fails the check, so zero or negative
     * durations are silently ignored.
     */
    var durationSeconds: Float by Delegates.vetoable(1.5f) { _, _, newValue -> newValue > 0 }

    /**
     * Same veto rule as durationSeconds, but zero is accepted here.
     */
    var timerIntervalSeconds: Float by Delegates.vetoable(3f) { _, _, newValue -> newValue >= 0 }

    /**
     * Index of the entry already bound to nextSecondaryItem; it starts at 2 because entries 0 to 2
     * fill the three slots.
     */
    private var currentIndex = 2

    /**
     * 公屏占比
     */
    private val sideScale = 0.8f

    /**
     * 公屏间距
     */
    private var verticalSpace = DensityUtils.dp2pxFloat(12)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_2_loop_scroll, this)
        // With pivotX at 0, scaling shrinks each item toward its left edge.
        mItems.map { it?.pivotX = 0f }

        // Applies the default corner radius, size and spacing, then hides all items until data
        // arrives.
        findItemViews()
        setViewData(null)
    }

    /**
     * 设置边角
     */
    fun setCornerRadius(
        radius: Int = defaultCornerRadius shr 1
    ) {
        mItems.map {
            it?.background =
                LuxShapeBuilder().setSolidColor(ColorUtils.getColor(R.color.color_2_222222))
                    .setCornerRadius(radius = radius).build()
        }
    }

    /**
     * 设置占位大小
     */
    fun setItemSize(
        size: Pair<Int, Int> = DensityUtils.dp2px(200) to DensityUtils.dp2px(30)
    ) {
        val w = size.first
        val h = size.second
        mItems.map {
            val lp = it?.layoutParams
            lp?.width = w
            lp?.height = h
            it?.layoutParams = lp
        }
        updateSecondaryTranslation()
        updatePivotsFromFirstItem()
        updateMinHeight()
    }

    /**
     * 设置间距
     */
    fun setVerticalSpace(
        space: Float = DensityUtils.dp2pxFloat(12)
    ) {
        verticalSpace = space
        updateSecondaryTranslation()
        updateMinHeight()
    }

    fun setViewData(data: List<UserAwardViewData>?) {
        stopAnimation()
        currentIndex = 2
        // Duplicates are removed by equals before the order is randomised, so each call can show a
        // new order.
        awardItems = data?.distinct()?.filterNotNull()
            ?.shuffled()

        // Null or empty data leaves all three views invisible; the animation was already stopped
        // above.
        if (awardItems.isNullOrEmpty()) {
            mItems.map {
                it?.alpha = 0f
            }
            return
        }
        resetItemStyles()
        // Size 0 cannot reach here. Size 1 shows only primary, and size 2 shows primary and
        // secondary while resetItemStyles keeps nextSecondary at alpha 0. Three or more entries
        // fill every slot and animate.
        when (awardItems?.size.valueOrDefault(0)) {
            in 0..1 -> {
                primaryItem?.setup(awardItems?.get(0))
                secondaryItem?.alpha = 0f
            }

            in 0..2 -> {
                primaryItem?.setup(awardItems?.get(0))
                secondaryItem?.setup(awardItems?.get(1))
            }

            else -> {
                primaryItem?.setup(awardItems?.get(0))
                secondaryItem?.setup(awardItems?.get(1))
                nextSecondaryItem?.setup(awardItems?.get(2))
                if (animationHandler == null) {
                    // Created once and reused; the activity argument is null when the context is
                    // not a FragmentActivity.
                    animationHandler = LoopScrollAnimationHandler(this, context as? FragmentActivity)
                }
                animationHandler?.start()
            }
        }
    }

    fun stopAnimation() {
        // Clearing the flag keeps an explicit stop from being undone by a later attach.
        resumeOnAttach = false
        animationHandler?.stop()
    }

    /**
     * 滚动数组位置，主公屏与次公屏 + 次公屏与预显示
     */
    fun rotateItems() {
        val temp = primaryItem
        primaryItem = secondaryItem
        secondaryItem = nextSecondaryItem
        // The old primary becomes the hidden slot, ready for advance to rebind it.
        nextSecondaryItem = temp
    }

    /**
     * 数据轮转，轮转数据源
     */
    fun advance() {
        // With 4 entries and index 2, successive calls give 3, then 0, then 1.
        currentIndex = if (currentIndex < awardItems?.size.valueOrDefault(0) - 1) {
            currentIndex + 1
        } else {
            0
        }
        nextSecondaryItem?.setup(awardItems?.getOrNull(currentIndex))
    }

    fun resetItemStyles() {
        primaryItem?.apply {
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
            translationY = 0f
        }

        secondaryItem?.apply {
            scaleX = sideScale
            scaleY = sideScale
            alpha = 0.5f
            translationY = secondaryItemTranslationY
        }

        nextSecondaryItem?.apply {
            scaleX = sideScale
            scaleY = sideScale
            alpha = 0f
            translationY = secondaryItemTranslationY
        }
    }

    private fun findItemViews() {
        primaryItem = findViewById(R.id.item_1)
        secondaryItem = findViewById(R.id.item_2)
        nextSecondaryItem = findViewById(R.id.item_3)
        setCornerRadius()
        setItemSize()
        setVerticalSpace()
    }

    private fun updateSecondaryTranslation() {
        // 项高 + 间距 - 缩放后减少的高度
        val sw = getItemHeight().toFloat()
        val shrink = (1 - sideScale) * sw
        // Pivots sit at the bottom, so scaling by 0.8 moves the top down by 0.2 of the height.
        // Subtracting that leaves verticalSpace between the primary's bottom and the scaled
        // secondary's top. For example, height 60 and space 24 give 60 + 24 − 12 = 72.
        secondaryItemTranslationY = sw + (verticalSpace - shrink)
        updatePivots()
    }

    private fun getItemHeight(): Int {
        // Uses the first item's layout height when it is a fixed size. Negative values such as
        // MATCH_PARENT or WRAP_CONTENT use the measured height instead, and a missing view gives
        // 0.
        return findViewById<UserAwardView>(R.id.item_1)
            ?.let { view ->
                view.layoutParams
                    ?.height?.takeIf {
                        it >= 0
                    }.valueOrDefault(view.height)
            }.valueOrDefault(0)
    }

    private fun updatePivots() {
        mItems.map {
            it?.pivotY = getItemHeight().toFloat()
        }
        updateMinHeight()
    }

    private fun updatePivotsFromFirstItem() {
        // Applies the same height rule as getItemHeight, but leaves minHeight untouched.
        findViewById<UserAwardView>(R.id.item_1)?.let { view ->
            view.layoutParams?.height?.takeIf { it >= 0 }.valueOrDefault(view.height)
        }.valueOrDefault(0).let { height ->
            mItems.map {
                it?.pivotY = height.toFloat()
            }
        }
    }

    private fun updateMinHeight() {
        // This is the bottom of the translated row: a translation of 72 and a height of 60 reserve
        // 132.
        minHeight = secondaryItemTranslationY.toInt() + getItemHeight()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            animationHandler?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // stopAnimation clears resumeOnAttach, so the flag must be set after it. Only lists with
        // three or more entries had a running animation to resume.
        stopAnimation()
        resumeOnAttach = (awardItems?.size ?: 0) >= 3
    }
}
