/*
 * A NestedScrollView that caps its own measured height: the cap comes from the maxHeight styled
 * attribute (500 when the attribute is absent) or from setMaxHeight. onMeasure lowers the measured
 * height to the cap once the children's measured heights add up to more than it.
 */
package com.bx.videodetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;

public class FlexNestedScrollView extends NestedScrollView {
    /**
     * Cap in pixels, compared against the running sum of child heights in onMeasure.
     */
    private int maxHeight;

    public FlexNestedScrollView(Context context) {
        this(context, null);
    }

    public FlexNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26180);
        readAttributes(context, attrs);
        AppMethodBeat.o(26180);
    }

    /**
     * Takes effect at the next measure pass; this setter does not request a new layout itself.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(26185);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlexNestedScrollView);
        maxHeight = ta.getLayoutDimension(R.styleable.FlexNestedScrollView_maxHeight, 500);
        // recycle hands the TypedArray back to the shared pool, so it must not be read after this
        // line.
        ta.recycle();
        AppMethodBeat.o(26185);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(26192);
        // The parent measure runs first so that each child has a measured height to sum; when the
        // sum stays within the cap, the parent's result is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = widthMeasureSpec;
        int height = 0;
        // Clamp the measured height once the children together exceed the maximum
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childMeasuredHeight = child.getMeasuredHeight();
            height += childMeasuredHeight;
            if (height > maxHeight) {
                // Example: with a cap of 500 and children of 300 and 250, the sum after the second
                // child is 550, so the view gets the spec's width and a height of 500, and the
                // loop stops.
                setMeasuredDimension(MeasureSpec.getSize(width), maxHeight);
                break;
            }
        }
        AppMethodBeat.o(26192);
    }
}
