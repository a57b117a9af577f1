/*
 * Subclasses override only the refresh stages they react to; every other callback here is a no-op,
 * and the component hands itself over as its view.
 */
package com.velvatra.refresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import refresh.RefreshComponent;
import refresh.RefreshEvent;

/**
 * Base of header and footer views: a RelativeLayout with do-nothing callbacks.
 */
public abstract class InternalAbstract extends RelativeLayout implements RefreshComponent {

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshEvent refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshEvent refreshLayout, boolean success) {
        // Returns 0 unless a subclass overrides it; what the caller does with that number is
        // decided outside this class.
        return 0;
    }

    /**
     * Always returns false and stores nothing, so a subclass that tracks the no-more-data state
     * has to override it.
     */
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
