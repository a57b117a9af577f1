/*
 * Passes each vertical scroll step to LinearLayoutManager, then gives the listener the difference
 * between the requested and consumed distance. That difference is zero when the step is fully used
 * and the whole step when the list is already at an edge.
 */
package com.bx.core.ui.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import scroll.OverScrollListener;

/**
 * LinearLayoutManager that reports the vertical scroll it could not use to an OverScrollListener.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private OverScrollListener scrollListener;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException thrown during layout is printed and swallowed, so that
        // layout pass ends early instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: dy -40 at the top consumes 0 and reports -40, while dy 50 with 30 px left
        // reports 20. The listener is called even when the remainder is 0.
        int scrollValue = super.scrollVerticallyBy(dy, recycler, state);
        if (scrollListener != null) {
            // report the part of the scroll that could not be consumed
            scrollListener.onOverScroll(dy - scrollValue);
        }
        return scrollValue;
    }

    public void setScrollListener(OverScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
