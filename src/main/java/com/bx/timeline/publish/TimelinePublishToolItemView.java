/*
 * Tool item for the publish panel that inflates its layout into itself, shows a label taken from
 * the labelText XML attribute and toggles an icon to mark selection. The attribute constructor
 * reads its styled attributes before inflating, because initView applies labelText to the label
 * view. The plain-context constructor reads no attributes, so its label text is null and shows
 * empty.
 */
package com.bx.timeline.publish;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.utils.ViewNavUtils;

public class TimelinePublishToolItemView extends FrameLayout {

    private ImageView iconView;

    private String secondaryText;
    private String labelText;

    public TimelinePublishToolItemView(Context context) {
        super(context);
        AppMethodBeat.i(15278);
        initView(context);
        AppMethodBeat.o(15278);
    }

    public TimelinePublishToolItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelinePublishToolItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(15288);
        TypedArray array = context.obtainStyledAttributes(attrs, TimelineResources.styleable.TimelinePublishToolItemView);
        secondaryText = array.getString(TimelineResources.styleable.TimelinePublishToolItemView_secondaryText);
        labelText = array.getString(TimelineResources.styleable.TimelinePublishToolItemView_labelText);
        // The TypedArray is recycled as soon as both strings have been copied out.
        array.recycle();
        initView(context);
        AppMethodBeat.o(15288);
    }

    private void initView(Context context) {
        AppMethodBeat.i(15297);
        LayoutInflater.from(context).inflate(TimelineResources.LayoutRes.timelinePublishToolItem, this, true);
        TextView labelView = (TextView) findViewById(TimelineResources.Id.toolLabel);
        iconView = (ImageView) findViewById(TimelineResources.Id.toolIcon);
        labelView.setText(labelText);
        AppMethodBeat.o(15297);
    }

    /**
     * Selection only changes the icon's visibility, through ViewNavUtils.setVisible; the label
     * stays the same.
     */
    public void setSelect(boolean isSelect) {
        AppMethodBeat.i(15300);
        ViewNavUtils.setVisible(iconView, isSelect);
        AppMethodBeat.o(15300);
    }
}
