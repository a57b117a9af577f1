/*
 * Inflates a one-line message layout into this LinearLayout and styles its text view from XML
 * attributes: message text, color, width and a vertical margin. The text view is looked up once
 * during construction, and setContent reuses that reference later to change the message.
 */
package com.mt.mtui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;
import com.velvatra.lux.utils.DensityUtils2;

/**
 * 用来显示没有更多数据的View
 */
public class BxNoMoreDataView extends LinearLayout {
    /**
     * Set once in init, so setContent needs init to have run first, which every constructor path
     * ensures.
     */
    private TextView textView;

    public BxNoMoreDataView(Context context) {
        this(context, null);
    }

    public BxNoMoreDataView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BxNoMoreDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(101100);
        init(context, attrs);
        AppMethodBeat.o(101100);
    }

    private void init(Context context, AttributeSet attrs) {
        AppMethodBeat.i(101123);
        LayoutInflater.from(context).inflate(AppResources.Layout2.view_no_more_data, this, true);
        textView = findViewById(AppResources.Id.tv_no_more_data);
        // Missing attributes fall back to defaults: a color resource for the text, 24dp for the
        // margin and 343dp for the width.
        TypedArray t = context.obtainStyledAttributes(attrs, AppResources.Styleable.BxNoMoreDataView);
        String text = t.getString(AppResources.Styleable.BxNoMoreDataView_noMoreContent);
        int textColor = t.getColor(AppResources.Styleable.BxNoMoreDataView_noMoreTextColor, getResources().getColor(AppResources.Color2.no_more_data_text));
        int height = t.getLayoutDimension(AppResources.Styleable.BxNoMoreDataView_noMoreMargin, DensityUtils2.dp2px(24.0F));
        int width = t.getLayoutDimension(AppResources.Styleable.BxNoMoreDataView_noMoreWidth, DensityUtils2.dp2px(343.0F));
        t.recycle();

        // Null or empty text from XML keeps whatever text the inflated layout already holds.
        setContent(text);
        textView.setWidth(width);
        textView.setTextColor(textColor);
        LayoutParams lp = (LayoutParams) textView.getLayoutParams();
        // The same value is used above and below the text, so the 24dp default adds 48dp of
        // vertical space in total.
        lp.setMargins(0, height, 0, height);
        textView.setLayoutParams(lp);
        AppMethodBeat.o(101123);
    }

    /**
     * Null or empty content is ignored rather than clearing the label, so the current message
     * stays.
     */
    public void setContent(String content) {
        AppMethodBeat.i(101130);
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
        AppMethodBeat.o(101130);
    }
}
