/*
 * Load-more footer that adds one 40 dp progress bar centred in the layout and reports every
 * no-more-data change as not handled.
 */
package com.mt.mtui.common.refresh

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.mtui.widget.BxProgressBar
import com.velvatra.lux.utils.dpToPx
import com.velvatra.refresh.layout.internal.InternalAbstract
import refresh.RefreshFooter

/**
 * 默认的加载更多样式
 */
open class  BxRefreshFooter @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InternalAbstract(context, attrs, defStyleAttr), RefreshFooter {
    init {
        AppMethodBeat.i(102309)
        // With a null context no progress bar is added and the footer stays empty.
        context?.let {
            val progressBar = BxProgressBar(context)
            val layoutParams = RelativeLayout.LayoutParams(40.dpToPx(), 40.dpToPx())
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            progressBar.layoutParams = layoutParams
            addView(progressBar)
        }
        AppMethodBeat.o(102309)
    }
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Returns false and changes nothing, whatever flag is passed.
        return false
    }
}
