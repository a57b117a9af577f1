/*
 * Row model for the latest feed: its type picks the binder through getItemType, and a timeline
 * bean is attached only for timeline rows.
 */
package com.bx.suqare.latest

import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.entity.MultiItemEntity

import java.io.Serializable

class LatestModel: MultiItemEntity, Serializable {

    var timeline: TimelineBean? = null
        /**
         * Only setData can change the bean, and it sets the type at the same time.
         */
        private set
    /**
     * New rows default to TIMELINE; the footer row sets NO_MORE_DATA itself.
     */
    var type: Int = TIMELINE

    fun setData(timelineBean: TimelineBean?, type: Int) {
        timeline = timelineBean
        this.type = type
    }

    override fun getItemType(): Int {
        return type
    }

    fun isTimeline(): Boolean {
        // A TIMELINE row with no bean counts as not a timeline, so lookups skip it.
        return type == TIMELINE && timeline != null
    }

    fun isNoMoreItem(): Boolean {
        return type == NO_MORE_DATA
    }

    companion object {
        const val TIMELINE = 1 //动态
        const val NO_MORE_DATA = 100 //没有更多数据

        init {
            AppMethodBeat.i(31358)
            AppMethodBeat.o(31358)
        }
    }
}
