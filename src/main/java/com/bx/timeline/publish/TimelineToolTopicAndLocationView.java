/*
 * Rounded, outlined chip that shows a line of text next to an icon-font icon and passes taps on a
 * close area to a Runnable supplied by the caller. Every constructor runs initView, which inflates
 * the layout into this view, builds the background and caches the child views, so the setters can
 * be called right after construction. Callers can adjust the text width in ems and the icon's
 * glyph, colour and visibility, and they register the close callback with setOnCloseListener.
 */
package com.bx.timeline.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.mt.mtui.common.IconfontTextView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.LuxShapeBuilder;
import util.ViewPaddingUtils;

public class TimelineToolTopicAndLocationView extends LinearLayout {

    private TextView contentText;
    private View clickView;
    private IconfontTextView closeIcon;
    /**
     * Null until setOnCloseListener is called. While it is null, taps on the close area do
     * nothing.
     */
    private Runnable closeListener;
    private LinearLayout container;

    public TimelineToolTopicAndLocationView(Context context) {
        super(context);
        AppMethodBeat.i(15378);
        initView(context);
        AppMethodBeat.o(15378);
    }

    public TimelineToolTopicAndLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(15380);
        initView(context);
        AppMethodBeat.o(15380);
    }

    public TimelineToolTopicAndLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(15381);
        initView(context);
        AppMethodBeat.o(15381);
    }

    private void initView(Context context) {
        AppMethodBeat.i(15395);
        LayoutInflater.from(context).inflate(TimelineResources.LayoutRes.timelineToolTopicAndLocation, this, true);
        // The background is a shape with a 14 dp corner radius and a 0.5 dp stroke in the border
        // colour. No fill colour is set here.
        setBackground(new LuxShapeBuilder().setCornerRadius((float) DensityUtils2.dpToPx(14.0f)).setStroke(DensityUtils2.dpToPx(0.5f), ColorUtils.getColor(TimelineResources.Color2.borderStroke)).build());
        clickView = findViewById(TimelineResources.Id.closeArea);
        container = (LinearLayout) findViewById(TimelineResources.Id.container);
        // Enlarges the close area's touch region by 7, 7, 5 and 9 dp, in the side order that
        // ViewPaddingUtils takes.
        ViewPaddingUtils.setTouchPadding(clickView, DensityUtils2.dpToPx(7.0f), DensityUtils2.dpToPx(7.0f), DensityUtils2.dpToPx(5.0f), DensityUtils2.dpToPx(9.0f));
        clickView.setOnClickListener(this::onCloseClicked);

        closeIcon = (IconfontTextView) findViewById(TimelineResources.Id.closeIcon);
        contentText = (TextView) findViewById(TimelineResources.Id.contentText);
        AppMethodBeat.o(15395);
    }

    private void onCloseClicked(View view) {
        AppMethodBeat.i(15423);
        if (null != closeListener) {
            closeListener.run();
        }
        AppMethodBeat.o(15423);
    }

    /**
     * Relies on initView having found contentText. Unlike the icon setters, it does not check for
     * null.
     */
    public void setMaxEms(int emNum) {
        AppMethodBeat.i(15397);
        contentText.setMaxEms(emNum);
        AppMethodBeat.o(15397);
    }

    public void setMimEms(int emNum) {
        AppMethodBeat.i(15400);
        contentText.setMinEms(emNum);
        AppMethodBeat.o(15400);
    }

    /**
     * resId is a string resource id passed to TextView.setText(int), so it selects the icon-font
     * glyph text.
     */
    public void setIconText(int resId) {
        AppMethodBeat.i(15403);
        if (null != closeIcon) {
            closeIcon.setText(resId);
        }
        AppMethodBeat.o(15403);
    }

    public void setIconColor(int color) {
        AppMethodBeat.i(15405);
        if (null != closeIcon) {
            closeIcon.setTextColor(color);
        }
        AppMethodBeat.o(15405);
    }

    /**
     * Hiding uses GONE, so the icon also gives up its layout space.
     */
    public void setCloseIconVisible(boolean show) {
        AppMethodBeat.i(15409);
        if (null != closeIcon) {
            closeIcon.setVisibility(show ? VISIBLE : GONE);
        }
        AppMethodBeat.o(15409);
    }

    public void setOnCloseListener(Runnable listener) {
        closeListener = listener;
    }
}
