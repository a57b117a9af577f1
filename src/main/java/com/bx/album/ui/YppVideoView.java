package com.bx.album.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The album's video player view: the platform VideoView (path or uri, prepared / error /
 * completion callbacks, start, pause, position and duration).
 */
public class YppVideoView extends VideoView {

    public YppVideoView(Context context) {
        super(context);
    }

    public YppVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YppVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
