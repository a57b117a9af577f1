/*
 * Binds TIMELINE rows of the latest feed by passing each row's TimelineBean to the TimelineAdapter
 * it shares with LatestAdapter, using the timeline item layout.
 */
package com.bx.suqare.latest

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.TimelineAdapter
import com.bx.timeline.TimelineResources
import com.velvatra.adapter.SectionViewHolder
import binder.EmotionItemBinder

class LatestItemBinder(private val timelineAdapter: TimelineAdapter) : EmotionItemBinder<LatestModel> {

    override fun convert(holder: SectionViewHolder, itemData: LatestModel?, position: Int) {
        AppMethodBeat.i(30634)
        // A null row, or a row with no bean, is left unbound and keeps whatever the recycled
        // holder last showed.
        if (itemData != null) {
            val item = itemData.timeline
            if (item != null) {
                timelineAdapter.bindTimeline(holder, item)
            }
        }
        AppMethodBeat.o(30634)
    }

    override fun getLayoutId(): Int {
        return TimelineResources.LayoutRes.itemTimeline
    }

    init {
        AppMethodBeat.i(30651)
        AppMethodBeat.o(30651)
    }
}
