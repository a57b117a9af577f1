/*
 * A RelativeLayout whose height is always made equal to its width.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(40532);
        // Swaps the height spec for an EXACTLY spec of the width's size, so children lay out in a
        // square.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
        AppMethodBeat.o(40532);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
