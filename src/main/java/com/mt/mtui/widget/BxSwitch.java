/*
 * Switch that drops its background and on/off labels and uses a custom track drawable; each
 * constructor applies the same styling after the superclass has set up.
 */
package com.mt.mtui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;

/**
 * 开关控件
 */
@Deprecated
public class BxSwitch extends SwitchCompat {
    public BxSwitch(Context context) {
        super(context);
        AppMethodBeat.i(101202);
        applyStyle(context);
        AppMethodBeat.o(101202);
    }

    public BxSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(101208);
        applyStyle(context);
        AppMethodBeat.o(101208);
    }

    public BxSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(101214);
        applyStyle(context);
        AppMethodBeat.o(101214);
    }

    /**
     * Called from each constructor, so an override in a subclass runs before that subclass's own
     * fields are initialized. Empty on/off text leaves the switch without labels.
     */
    protected void applyStyle(Context context) {
        AppMethodBeat.i(101226);
        setBackground(null);
        setTextOn("");
        setTextOff("");
        setTrackResource(AppResources.Drawable2.bx_switch_track);
        AppMethodBeat.o(101226);
    }
}
