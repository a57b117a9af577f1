package com.bx.core.base

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import adapter.multitype.ItemClickListener
import adapter.multitype.ItemViewHolder
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * Row dividers and row-view taps of a SmartRecycleView list.
 */
object RecycleViewAdapters {

    /** A 1 px line of color ("#RRGGBB") between the rows. */
    @JvmStatic
    fun setDividerColor(view: SmartRecycleView, color: String): SmartRecycleView {
        val divider = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(GradientDrawable().apply {
            setColor(Color.parseColor(color))
            setSize(1, 1)
        })
        view.recyclerView.addItemDecoration(divider)
        return view
    }

    /** Taps on the views each row registered: the view, the row's position and its item. */
    @JvmStatic
    fun setOnItemClickListener(view: SmartRecycleView, listener: (View?, Int, Any?) -> Unit): SmartRecycleView =
        view.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(itemView: View, holder: ItemViewHolder, item: Any?) =
                listener(itemView, holder.adapterPosition, item)
        })
}
