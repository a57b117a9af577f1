/*
 * A FrameLayout that inflates timeline_video_detail_text_view into itself, keeps that layout's
 * tv_content TextView, and adds a white TextView with the fixed text "收起" as a later child.
 */
package com.bx.videodetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;

public class TimeLineVideoDetailTextView extends FrameLayout {

    private TextView titleView;

    public TimeLineVideoDetailTextView(Context context) {
        this(context, null);
    }

    public TimeLineVideoDetailTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineVideoDetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26205);
        inflateViews(context);
        AppMethodBeat.o(26205);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(26208);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(26208);
    }

    private void inflateViews(Context context) {
        AppMethodBeat.i(26217);
        // attachToRoot is true, so the inflated content is added directly under this FrameLayout
        // and findViewById on this view can reach tv_content.
        LayoutInflater.from(context).inflate(R.layout.timeline_video_detail_text_view, this, true);
        titleView = findViewById(R.id.tv_content);
        TextView subTitleView = new TextView(context);
        subTitleView.setTextColor(Color.WHITE);
        subTitleView.setText("收起");
        // Added after the inflated content, so FrameLayout draws it on top of that content; no
        // layout params are passed, so it gets FrameLayout's defaults.
        addView(subTitleView);
        AppMethodBeat.o(26217);
    }
}
