/*
 * Recycler adapter for the "latest" feed. Each row is a LatestModel of type TIMELINE or
 * NO_MORE_DATA, and the init block registers one binder per type. One shared TimelineAdapter does
 * the card binding: LatestItemBinder renders through it, and the auto-play manager, the image
 * click listener and the source are forwarded to or read from it. The footer row is added only
 * once, at the end.
 */
package com.bx.suqare.latest

import android.text.TextUtils

import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.basetimeline.timelineadapter.TimeLineListSource
import com.bx.basetimeline.timelineadapter.TimelineAdapterSource
import com.bx.basetimeline.timelineadapter.TimelineDefaultItemProvider
import com.bx.basetimeline.timelineadapter.TimelineImageClickListener
import com.bx.basetimeline.timelineplayer.TimelineAutoPlayManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.BaseTimelineAdapter
import com.bx.timeline.TimelineAdapter
import com.bx.timeline.utils.TimelineUtils2
import com.velvatra.adapter.SectionViewHolder

import app.device.info.CollectionUtils

class LatestAdapter : BaseTimelineAdapter<LatestModel, SectionViewHolder>(null), TimelineAdapterSource {

    /**
     * The shared delegate; it must get the player and click listener set here so that bound cards
     * use them.
     */
    private val timelineAdapter = TimelineAdapter(null, TimeLineListSource.SQUARE_SAMECITY)

    fun getTimelineSource(): String {
        AppMethodBeat.i(30503)
        val source = timelineAdapter.getTimelineSource()
        AppMethodBeat.o(30503)
        return source
    }

    override fun removeTimelineById(id: String?) {
        AppMethodBeat.i(30560)
        // Runs from the last index down, so a removal does not shift rows still to be checked;
        // every row with a matching id is removed.
        for ((index, data) in data.withIndex().reversed()) {
            if (data != null && data.isTimeline()) {
                // A null or empty id matches nothing, so nothing is removed.
                if (!id.isNullOrEmpty() && TextUtils.equals(id, data.timeline?.timelineId)) {
                    remove(index)
                }
            }
        }
        AppMethodBeat.o(30560)
    }

    /**
     * Returns null for an out-of-range position, for footer rows and for timeline rows with no
     * bean.
     */
    override fun getTimelineBean(position: Int): TimelineBean? {
        AppMethodBeat.i(30566)
        if (TimelineUtils2.isValidIndex(data, position)) {
            val item = data[position]
            if (item.isTimeline()) {
                val timeline = item.timeline
                AppMethodBeat.o(30566)
                return timeline
            }
        }
        AppMethodBeat.o(30566)
        return null
    }

    override fun setAutoPlayManager(autoPlayManager: TimelineAutoPlayManager?) {
        // Kept on the base adapter and also passed to the delegate, which binds the cards.
        super.setAutoPlayManager(autoPlayManager)
        timelineAdapter.setAutoPlayManager(autoPlayManager)
    }

    override fun setImageClickListener(timelineImageClickListener: TimelineImageClickListener?) {
        AppMethodBeat.i(30570)
        timelineAdapter.setImageClickListener(timelineImageClickListener)
        AppMethodBeat.o(30570)
    }

    init {
        AppMethodBeat.i(30606)
        addItemBinder(LatestModel.TIMELINE, LatestItemBinder(timelineAdapter))
        addItemBinder(LatestModel.NO_MORE_DATA, TimelineDefaultItemProvider<LatestModel>())
        AppMethodBeat.o(30606)
    }

    fun addNoMoreItem() {
        AppMethodBeat.i(30595)
        // Checks the last row so that repeated calls leave only one footer; an empty list always
        // gets one.
        if (!CollectionUtils.isEmpty(mData)) {
            if (mData[mData.lastIndex].isNoMoreItem()) {
                AppMethodBeat.o(30595)
                return
            }
        }
        val item = LatestModel()
        item.type = LatestModel.NO_MORE_DATA
        mData.add(item)
        // Notifies only the new last position, so rows already shown are not rebound.
        notifyItemInserted(mData.size - 1)
        AppMethodBeat.o(30595)
    }
}
