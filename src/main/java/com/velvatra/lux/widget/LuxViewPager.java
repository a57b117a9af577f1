/*
 * Extends ViewPager with a flag. When the flag is off, touch interception and touch handling both
 * return false without reaching ViewPager, so swipes go to children or parents. Changing pages in
 * code is untouched.
 */
package com.velvatra.lux.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The lux kit's pager; swiping between pages can be switched off.
 */
public class LuxViewPager extends ViewPager {

    private boolean scrollable = true;

    public LuxViewPager(Context context) {
        super(context);
    }

    public LuxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with swiping off, super never sees the event and no drag
        // starts.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
