/*
 * Image view that keeps a checked flag and exposes it as the standard state_checked drawable
 * state, so a selector image or background can change with it.
 */
package com.bx.album.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CheckableImageView extends ImageView implements Checkable{

    private static final int [] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked = false;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        AppMethodBeat.i(29194);
        // Refreshing only on a real change avoids rebuilding the drawable state when the same
        // value is set again.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
        AppMethodBeat.o(29194);
    }

    @Override
    public void toggle() {
        AppMethodBeat.i(29199);
        setChecked(!checked);
        AppMethodBeat.o(29199);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        AppMethodBeat.i(29209);
        final int [] drawableState =
                super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        AppMethodBeat.o(29209);
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        AppMethodBeat.i(29212);
        super.drawableStateChanged();
        // Redraws so the drawable chosen for the new state appears at once.
        invalidate();
        AppMethodBeat.o(29212);
    }
}
