package com.velvatra.lux.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The lux kit's on/off switch; its thumb and track colours are set by tint lists.
 */
public class LuxSwitch extends SwitchCompat {

    public LuxSwitch(Context context) {
        super(context);
    }

    public LuxSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
