/*
 * ViewPager whose swipe paging can be switched off from code and whose height wraps its tallest
 * child. With paging disabled, both touch handlers return false, so the pager neither intercepts
 * nor consumes touches and its children still receive them. canScroll reports nested ViewPagers as
 * unable to scroll, so a horizontal drag over one pages this pager instead. onMeasure measures
 * every child with unbounded height and fixes its own height to the largest.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 禁止滑动的ViewPager, 即锁定ViewPager 可通过代码方式设置
 *
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager behaves as a normal ViewPager until setPagingEnabled(false)
     * is called.
     */
    private boolean pagingEnabled = true;

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        AppMethodBeat.i(40239);
        // ViewPager's drag check recurses through the children via this method; returning false
        // for any other ViewPager lets this one take the drag, while this pager itself still goes
        // through the superclass check.
        boolean canScroll = !(v instanceof ViewPager && v != this) && super.canScroll(v, checkV, dx, x, y);
        AppMethodBeat.o(40239);
        return canScroll;
    }

    /**
     * 禁止滑动时不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(40241);
        try {
            if (pagingEnabled) {
                boolean touchEvent = super.onTouchEvent(event);
                AppMethodBeat.o(40241);
                return touchEvent;
            }
            AppMethodBeat.o(40241);
            return false;

        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException thrown by the superclass touch handling is swallowed and
            // reported as not handled.
            AppMethodBeat.o(40241);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppMethodBeat.i(40245);
        try {
            if (pagingEnabled) {
                boolean interceptTouchEvent = super.onInterceptTouchEvent(event);
                AppMethodBeat.o(40245);
                return interceptTouchEvent;
            }

            AppMethodBeat.o(40245);
            return false;
        } catch (IllegalArgumentException ex) {
            AppMethodBeat.o(40245);
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * 动态设置ViewPager 内部高度(取最高那个item的高度)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(40249);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get the pager's width spec and an UNSPECIFIED height so each reports its
            // natural height; children of 120px and 300px make the pager 300px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }

        // With no children, or only zero-height ones, the caller's height spec is used unchanged.
        if (height != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(40249);
    }
}
