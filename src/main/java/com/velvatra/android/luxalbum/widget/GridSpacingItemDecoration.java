package com.velvatra.android.luxalbum.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid: spacing between cells, edgeSpacing along the outer edges when includeEdge.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final int edgeSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int edgeSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        int edge = includeEdge ? edgeSpacing : 0;
        // Each cell gives up the same width: the edges and the spanCount - 1 gaps are shared out.
        int total = 2 * edge + (spanCount - 1) * spacing;
        outRect.left = edge + column * spacing - column * total / spanCount;
        outRect.right = (column + 1) * total / spanCount - edge - column * spacing;
        outRect.top = position < spanCount ? edge : spacing;
    }
}
