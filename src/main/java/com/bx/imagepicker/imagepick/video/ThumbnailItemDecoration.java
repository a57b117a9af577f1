package com.bx.imagepicker.imagepick.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Thumbnail strip of the video screens: the first thumbnail starts after horizontalPadding and the
 * last (of count) ends before it, so the strip lines up with the seek bar's edges.
 */
public class ThumbnailItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalPadding;
    private final int count;

    public ThumbnailItemDecoration(int horizontalPadding, int count) {
        this.horizontalPadding = horizontalPadding;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? horizontalPadding : 0;
        outRect.right = position == count - 1 ? horizontalPadding : 0;
    }
}
