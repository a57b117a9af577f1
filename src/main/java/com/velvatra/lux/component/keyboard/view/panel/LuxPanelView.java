package com.velvatra.lux.component.keyboard.view.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velbevio.crush.R;

/**
 * A panel shown in place of the soft keyboard (e.g. the emotion panel). Its trigger view, set with
 * {@code app:panelTriggerView}, opens and closes it through {@link keyboard.KeyboardHelper}.
 */
public class LuxPanelView extends FrameLayout implements KeyboardPanelHost {
    private final int triggerViewId;
    private boolean keyboardVisible;

    public LuxPanelView(Context context) {
        this(context, null);
    }

    public LuxPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LuxPanelView);
        triggerViewId = a.getResourceId(R.styleable.LuxPanelView_panelTriggerView, View.NO_ID);
        a.recycle();
    }

    @Override
    public boolean isPanelVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    @Override
    public int getBindingTriggerViewId() {
        return triggerViewId;
    }
}
