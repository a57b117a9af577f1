/*
 * A FrameLayout that wraps a RecyclerView in code to show a vertical tab list. During init it
 * reads styled attributes into a VerticalTabParams and hands that same object and an empty tab
 * list to a VerticalTabAdapter. setCurrentPosition is the public way to move the selection: it
 * scrolls the manager and then asks the adapter to mark and centre the tab.
 */
package com.mt.mtui.tablayout.verticaltablayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.R
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.ResourceUtils

/**
 * <p>竖直的TabLayout
 */
class VerticalTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private val adapter: VerticalTabAdapter
    private var recyclerView: RecyclerView
    /**
     * This same instance is passed to the adapter, so the adapter reads any change to it directly.
     */
    private val tabInfos: ArrayList<VerticalTabInfo>
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Shared by reference with the adapter, so later changes show up on the next bind of a row.
     */
    var params: VerticalTabParams

    fun setCurrentPosition(position: Int) {
        AppMethodBeat.i(104766)
        // This brings the row into range before selectTab marks it and tries to centre it; with no
        // manager set it is skipped.
        layoutManager?.scrollToPosition(position)
        adapter.selectTab(position)
        AppMethodBeat.o(104766)
    }

    init {
        AppMethodBeat.i(104882)
        recyclerView = RecyclerView(context).apply {
            clipChildren = false
            clipToPadding = false
            setBackgroundColor(ResourceUtils.getColor(R.color.vertical_tab_normal_bg))
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The same manager is kept in this class's layoutManager field and set on the
            // RecyclerView.
            this@VerticalTabLayout.layoutManager = LinearLayoutManager(context)
            layoutManager = this@VerticalTabLayout.layoutManager
            isVerticalScrollBarEnabled = false
            // The RecyclerView is added as this layout's child inside apply, with match-parent
            // size.
            this@VerticalTabLayout.addView(this)
        }

        params = VerticalTabParams()
        val defColor = ResourceUtils.getColor(R.color.vertical_tab_indicator)
        // A null attrs yields every default below. recycle() at the end releases the TypedArray
        // and must be called only after all reads.
        context.obtainStyledAttributes(attrs, R.styleable.VerticalTabLayout).apply {
            params.indicatorColor = getColor(R.styleable.VerticalTabLayout_indicatorColor, defColor)
            // Defaults in dp are turned into pixels here: 18dp wide, 4dp radius and 60dp high for
            // the indicator.
            params.indicatorWidth = getDimension(R.styleable.VerticalTabLayout_indicatorWidth, DensityUtils2.dp2pxFloat(18f))
            params.indicatorRadius = getDimension(R.styleable.VerticalTabLayout_indicatorRadius, DensityUtils2.dp2pxFloat(4f))
            params.indicatorMarginLeft = getDimension(R.styleable.VerticalTabLayout_indicatorMarginLeft, 0f)
            params.indicatorMarginTop = getDimension(R.styleable.VerticalTabLayout_indicatorMarginTop, 0f)
            params.indicatorHeight = getDimension(R.styleable.VerticalTabLayout_indicatorHeight, DensityUtils2.dp2pxFloat(60f))
            params.normalBackgroundColor = getColor(R.styleable.VerticalTabLayout_normalBackgroundColor, ResourceUtils.getColor(R.color.vertical_tab_normal_bg))
            params.selectedBackgroundColor = getColor(R.styleable.VerticalTabLayout_selectedBackgroundColor, ResourceUtils.getColor(R.color.vertical_tab_selected_bg))
            // getDimension returns pixels, truncated to an Int; the adapter applies this value
            // with COMPLEX_UNIT_PX.
            params.textSize = getDimension(R.styleable.VerticalTabLayout_textSize, ResourceUtils.getDimension(R.dimen.defaultSize)).toInt()
            params.selectedSize = getDimension(R.styleable.VerticalTabLayout_selectedSize, ResourceUtils.getDimension(R.dimen.defaultSize)).toInt()
            params.selectedColor = getColor(R.styleable.VerticalTabLayout_selectedColor, defColor)
            params.normalColor = getColor(R.styleable.VerticalTabLayout_normalColor, ResourceUtils.getColor(R.color.vertical_tab_normal_text))
            recycle()
        }

        tabInfos = ArrayList()
        // The adapter is built after params is filled, and tabParams is set before the
        // RecyclerView gets the adapter, so the lateinit is ready before any bind.
        adapter = VerticalTabAdapter(context, tabInfos)
        adapter.tabParams = params
        recyclerView.adapter = adapter

        // Turning off clipping here as well lets children draw past this layout's bounds and
        // padding.
        clipChildren = false
        clipToPadding = false
        AppMethodBeat.o(104882)
    }
}
