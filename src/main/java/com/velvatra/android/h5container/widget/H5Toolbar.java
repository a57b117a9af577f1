/*
 * Builds its whole view tree in code: a left row of two buttons, a centred title, a right row of
 * two buttons and a one-pixel bottom line. Every child comes from the same button helper and is
 * coloured once, at construction, from the shared mode. Other code reaches the children only
 * through the getters and visibility setters. The colour getters are static, so the palette can be
 * read without an instance.
 */
package com.velvatra.android.h5container.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.android.h5container.util.DisplayUtil;

import res.AppResources;

/**
 * The bar of an H5 page: back and close buttons on the left, the title in the middle, a text button
 * and the "more" button on the right, a hairline at the bottom. Mode 0 is the light style.
 */
public class H5Toolbar extends FrameLayout {
    /**
     * This field is private and static, and nothing in this class assigns it, so it stays 0 and
     * every toolbar takes the light colours.
     */
    private static int mode = 0;

    private final TextView leftButtonText;
    private final TextView leftButton2Text;
    private final TextView titleView;
    private final TextView rightButtonText;
    private final TextView rightButtonMore;
    private final View line;

    public H5Toolbar(Context context) {
        this(context, null);
    }

    public H5Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are read only here, so a toolbar keeps the style it was built with.
        setBackgroundColor(mode == 0 ? getImmersionLightBackgroundColor() : getImmersionDarkBackgroundColor());
        int titleColor = mode == 0 ? getImmersionLightTitleColor() : getImmersionDarkTitleColor();
        LinearLayout left = new LinearLayout(context);
        leftButtonText = button(context, "\u2190", titleColor);
        leftButton2Text = button(context, "\u2715", titleColor);
        left.addView(leftButtonText);
        left.addView(leftButton2Text);
        // The left row is pinned to the start edge and centred vertically. The right row mirrors
        // it at the end edge.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = button(context, "", titleColor);
        // setTextSize with one argument takes sp, so the title scales with the user's font size.
        titleView.setTextSize(17);
        // The title is centred on the whole bar, not in the space between the two side rows.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout right = new LinearLayout(context);
        rightButtonText = button(context, "", titleColor);
        // A fixed id lets other code find this button by id.
        rightButtonText.setId(AppResources.ButtonIds.rightButton);
        rightButtonMore = button(context, "\u22EF", titleColor);
        // This button stays hidden until setRightButtonMoreVisible(true) is called.
        rightButtonMore.setVisibility(GONE);
        right.addView(rightButtonText);
        right.addView(rightButtonMore);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        line = new View(context);
        // This ARGB colour has alpha 0x1A, about 10% opaque black, and it is drawn over a height
        // of 1 pixel, not 1 dp.
        line.setBackgroundColor(0x1A000000);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // Padding is 12 dp on the left and right only; the height comes from the parent's
        // MATCH_PARENT.
        int pad = DisplayUtil.dpToPx(12);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    public static int getMode() {
        return mode;
    }

    public static int getImmersionLightTitleColor() {
        return Color.BLACK;
    }

    public static int getImmersionDarkTitleColor() {
        return Color.WHITE;
    }

    public static int getImmersionLightBackgroundColor() {
        return Color.WHITE;
    }

    public static int getImmersionDarkBackgroundColor() {
        return Color.BLACK;
    }

    public TextView getLeftButtonText() {
        return leftButtonText;
    }

    public TextView getLeftButton2Text() {
        return leftButton2Text;
    }

    public TextView getRightButtonText() {
        return rightButtonText;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLineVisible(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightButtonMoreVisible(boolean visible) {
        rightButtonMore.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightButtonMoreListener(OnClickListener listener) {
        rightButtonMore.setOnClickListener(listener);
    }
}
