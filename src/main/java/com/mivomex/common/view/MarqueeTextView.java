/*
 * TextView whose isFocused always returns true, so that marquee scrolling, which TextView runs
 * only for a focused or selected view, keeps going while other views hold real input focus; the
 * constructors only delegate.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 始终视为已获得焦点的TextView，使跑马灯效果持续滚动
 *
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // 这里需要重写,根源是因为如果一直是`lose foucus`的话,程序会认为该TextView未被选中
        // 也就不会有滚动的效果了
        return true;
    }

}
