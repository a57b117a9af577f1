package com.bx.timelinedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The detail page's frame around the video and the content list.
 */
public class TimelineDetailNestFrameLayout extends FrameLayout {

    public TimelineDetailNestFrameLayout(Context context) {
        super(context);
    }

    public TimelineDetailNestFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
