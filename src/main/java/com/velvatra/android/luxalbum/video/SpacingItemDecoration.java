/*
 * Adds horizontal padding only at the outer ends of the first row. The item at adapter position 0
 * gets spacing on its left, the item at position spanCount - 1 gets it on its right, and every
 * other item gets none.
 */
package com.velvatra.android.luxalbum.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private int spanCount;

    public SpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(75560);
        super.getItemOffsets(outRect, view, parent, state);
        // Example with spanCount 3 and spacing 8: position 0 gets left 8, position 2 gets right 8,
        // and position 1 and positions 3 onward get 0 on both sides. With spanCount 1, position 0
        // matches only the first branch.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = spacing;
            outRect.right = 0;
        } else if (position == spanCount - 1) {
            outRect.left = 0;
            outRect.right = spacing;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        AppMethodBeat.o(75560);
    }
}
