package com.mivomex.common.recyclerviewindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the indicators that follow a paging RecyclerView: one page per adapter item, and the
 * current page drawn by the subclass.
 */
abstract class BasePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    protected var recyclerView: RecyclerView? = null
    protected var currentPosition = 0

    fun pageCount(): Int = recyclerView?.adapter?.itemCount ?: 0

    fun setCurrentItem(position: Int) {
        currentPosition = position
        invalidate()
    }
}
