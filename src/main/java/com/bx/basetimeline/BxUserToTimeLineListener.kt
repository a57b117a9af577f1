package com.bx.basetimeline

import androidx.recyclerview.widget.RecyclerView
import com.bx.basetimeline.repository.model.TimelineBean

/**
 * A user's timeline list shown next to a detail page; the detail screen finds the image view to
 * share back into the list through it.
 */
interface BxUserToTimeLineListener {
    val layoutManager: RecyclerView.LayoutManager?

    fun getTimeline(position: Int): TimelineBean?
}
