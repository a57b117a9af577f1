/*
 * A GradientDrawable that, when built with pillShape true (the no-argument default), sets its
 * corner radius to half its width on every bounds change.
 */
package com.velvatra.lib.reddot.view;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PillDrawable extends GradientDrawable {

    private boolean pillShape = true;

    public PillDrawable() {
        this(true);
    }

    public PillDrawable(boolean pillShape) {
        this.pillShape = pillShape;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        AppMethodBeat.i(2224);
        super.onBoundsChange(bounds);

        if (pillShape) {
            // A 40px-wide bounds gets a 20px radius.
            setCornerRadius(((float) bounds.width()) / 2);
        }
        AppMethodBeat.o(2224);
    }
}
