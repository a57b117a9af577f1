/*
 * Contract for supplying a timeline list's layout manager and the item at a given position.
 */
package com.bx.basetimeline

import androidx.recyclerview.widget.RecyclerView

import com.bx.basetimeline.repository.model.TimelineBean

interface TimelineProvider {
    fun getLayoutManager(): RecyclerView.LayoutManager

    fun getTimeline(position: Int): TimelineBean
}
