package com.bx.basewallet.recharge

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The gap goes above every view but the first of the adapter. Because super leaves
        // outRect at zero, the first view gets no offset.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = space
        }
    }
}
