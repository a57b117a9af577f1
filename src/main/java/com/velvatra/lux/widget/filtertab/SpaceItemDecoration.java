/*
 * Sets item offsets for a RecyclerView in one of two modes fixed by the constructor used. Linear
 * mode adds a fixed gap after every item but the last, below it for VERTICAL and to its right
 * otherwise. Grid mode, chosen when spanCount is positive, splits horizontalSpace across the
 * columns and puts verticalSpace above each row after the first.
 */
package com.velvatra.lux.widget.filtertab;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private int spacing;
    private int spanCount;
    private int horizontalSpace;
    private int verticalSpace;


    public SpaceItemDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    public SpaceItemDecoration(int spanCount, int horizontalSpace, int verticalSpace) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (spanCount > 0) {
            int column =  position % spanCount;
            // Every column gives up the same total width. Example: spanCount 3, space 12: column 0
            // gets left 0, right 8; column 1 gets 4 and 4; column 2 gets 8 and 0.
            outRect.left = horizontalSpace * column / spanCount;
            outRect.right = horizontalSpace - ((column + 1) * horizontalSpace / spanCount);
            if (position >= spanCount) {
                outRect.top = verticalSpace;
            }
        } else {
            // The last item gets no trailing gap, so spacing appears only between items.
            if (parent.getLayoutManager() == null || position == parent.getLayoutManager().getItemCount() - 1) {
                return;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.bottom = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }

}
