/*
 * An ImageView that always measures as a square whose side is the width taken from the parent's
 * measure spec.
 */
package com.velvatra.perviewphoto.additional;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class NineItemImageView extends ImageView {

    public NineItemImageView(Context context) {
        this(context, null);
    }

    public NineItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(6643);
        // The height spec, the width mode and the drawable's size are all ignored.
        final int max = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(max, max);
        AppMethodBeat.o(6643);
    }
}
