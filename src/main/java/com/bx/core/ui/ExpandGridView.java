/*
 * Makes a GridView report the full height of all its rows to its parent, instead of a scrollable
 * window.
 */
package com.bx.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * description: 高度随内容全部展开的GridView
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(65561);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30 size bits.
        // With AT_MOST, GridView adds up every row's height up to that bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
        AppMethodBeat.o(65561);
    }
}
