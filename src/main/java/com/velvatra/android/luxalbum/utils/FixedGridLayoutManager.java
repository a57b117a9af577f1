package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid of the album. The album cursor can change under the list while it lays out (a photo taken
 * or deleted meanwhile); that layout pass is skipped instead of crashing, the next one shows the
 * new rows.
 */
public class FixedGridLayoutManager extends GridLayoutManager {

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("FixedGridLayoutManager", "album changed during layout", e);
        }
    }
}
