/*
 * Indeterminate progress bar whose spinner drawable is picked by an integer type, read from XML or
 * set at runtime. Each type change reloads the drawable, gives it bounds, installs it and switches
 * the bar into indeterminate mode.
 */
package com.mt.mtui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;

public class BxProgressBar extends ProgressBar {

    private Drawable indeterminateDrawable;
    /**
     * 1 selects the secondary drawable; 0 and every other value select the default one.
     */
    private int progressType = 0;

    public BxProgressBar(Context context) {
        this(context, null);
    }

    public BxProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BxProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(101168);
        TypedArray t = context.obtainStyledAttributes(attrs, AppResources.Styleable.BxProgressBar);
        if (t != null) {
            progressType = t.getInt(AppResources.Styleable.BxProgressBar_progressType, 0);
            t.recycle();
        }

        updateDrawable();
        AppMethodBeat.o(101168);
    }

    private void updateDrawable() {
        AppMethodBeat.i(101185);
        if (progressType == 1) {
            indeterminateDrawable = getResources().getDrawable(AppResources.Drawable2.bx_progress_secondary);
        } else {
            indeterminateDrawable = getResources().getDrawable(AppResources.Drawable2.bx_progress_default);
        }
        // Bounds are set before the drawable is handed to the bar; (1, 1, 16, 16) gives a 15 by 15
        // pixel box.
        indeterminateDrawable.setBounds(1, 1, 16, 16);
        setIndeterminateDrawable(indeterminateDrawable);
        setIndeterminate(true);
        AppMethodBeat.o(101185);
    }

    /**
     * Takes effect at once: a fresh drawable is loaded on every call, even when the type is
     * unchanged.
     */
    public void setProgressType(int progressType) {
        AppMethodBeat.i(101189);
        this.progressType = progressType;
        updateDrawable();
        AppMethodBeat.o(101189);
    }
}
