/*
 * Caps the incoming height spec and then lets FrameLayout measure as usual.
 */
package com.velvatra.lux.base

import android.content.Context
import android.widget.FrameLayout

/**
 * A frame whose height stays at or below [setMaxHeight]; 0 or less means no cap.
 */
class MaxHeightFrameLayout(context: Context) : FrameLayout(context) {

    private var maxHeight = 0

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // Asks for a new layout so the new cap takes effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        if (maxHeight > 0) {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            // An unbounded spec, or one larger than the cap, becomes AT_MOST maxHeight. For
            // example, with a cap of 300 an EXACTLY 500 spec becomes at most 300, while EXACTLY
            // 200 stays exact.
            spec = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight)
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
