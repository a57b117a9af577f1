package com.velvatra.lux.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvatra.lux.utils.DensityUtils2;

/**
 * The lux button: a rounded, filled text button. Type 0 is the main (filled) style, any other
 * type the secondary (light) one; colours, gradient, border and corners can be set over it.
 */
public class LuxButton extends AppCompatTextView {

    private static final int MAIN_COLOR = 0xFF7C4DFF;
    private static final int SUB_COLOR = 0xFFF2F2F5;

    private final GradientDrawable background = new GradientDrawable();
    private int buttonType;

    public LuxButton(Context context) {
        this(context, null);
    }

    public LuxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // A button is clickable unless its layout says otherwise (a button that only shows inside a
        // clickable toolbar item leaves the touch to the item).
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable") == null) {
            setClickable(true);
        }
        background.setCornerRadius(DensityUtils2.dp2pxFloat(22));
        setBackground(background);
        setButtonType(0);
    }

    /** Gradient orientation of a numbered mode: 0 left-right, 1 top-bottom, 2 right-left, 3 bottom-top. */
    public static GradientDrawable.Orientation toOrientation(int mode) {
        switch (mode) {
            case 1:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 2:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 3:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int type) {
        buttonType = type;
        background.setColors(null);
        background.setColor(type == 0 ? MAIN_COLOR : SUB_COLOR);
        setTextColor(type == 0 ? Color.WHITE : 0xFF1D1D1F);
    }

    public void setGradientColors(int[] colors, GradientDrawable.Orientation orientation) {
        if (colors.length == 1) {
            background.setColor(colors[0]);
        } else {
            background.setOrientation(orientation);
            background.setColors(colors);
        }
    }

    public void setBackgroundColors(int[] colors) {
        setGradientColors(colors, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /** A border of width in the button's text colour. */
    public void setStrokeWidth(int width) {
        background.setStroke(width, getCurrentTextColor());
    }

    public void setBorder(int width, int color, int pressedColor) {
        setBorder(width, new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedColor, color}));
    }

    /** A border whose colour follows the button's state. */
    public void setBorder(int width, ColorStateList colors) {
        background.setStroke(width, colors);
        if (selectedBackground != null) {
            selectedBackground.setStroke(width, colors);
        }
    }

    /** The style a numbered type names (see setButtonType). */
    public void setStyle(int style) {
        setButtonType(style);
    }

    public void setSelectedColors(int[] colors) {
        setSelectedColors(colors, null);
    }

    /** Gradient backgrounds for the normal, pressed and disabled states. */
    public void setGradientColors(int[] normalColors, int[] pressedColors, int[] disabledColors,
                                  GradientDrawable.Orientation orientation) {
        fill(background, normalColors, orientation);
        pressedBackground = new GradientDrawable();
        pressedBackground.setCornerRadius(background.getCornerRadius());
        fill(pressedBackground, pressedColors, orientation);
        disabledBackground = new GradientDrawable();
        disabledBackground.setCornerRadius(background.getCornerRadius());
        fill(disabledBackground, disabledColors, orientation);
        applyStates();
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
        if (selectedBackground != null) {
            selectedBackground.setCornerRadius(radius);
        }
        if (pressedBackground != null) {
            pressedBackground.setCornerRadius(radius);
        }
        if (disabledBackground != null) {
            disabledBackground.setCornerRadius(radius);
        }
    }

    /** Background while not selected (see setSelectedColors); a null orientation means left to right. */
    public void setNormalColors(int[] colors, GradientDrawable.Orientation orientation) {
        fill(background, colors, orientation);
        applyStates();
    }

    /** Background while selected, over the normal one set by setNormalColors. */
    public void setSelectedColors(int[] colors, GradientDrawable.Orientation orientation) {
        if (selectedBackground == null) {
            selectedBackground = new GradientDrawable();
            selectedBackground.setCornerRadius(background.getCornerRadius());
        }
        fill(selectedBackground, colors, orientation);
        applyStates();
    }

    private GradientDrawable selectedBackground;
    private GradientDrawable pressedBackground;
    private GradientDrawable disabledBackground;

    private static void fill(GradientDrawable drawable, int[] colors, GradientDrawable.Orientation orientation) {
        if (colors == null || colors.length == 0) {
            return;
        }
        if (colors.length == 1) {
            drawable.setColors(null);
            drawable.setColor(colors[0]);
        } else {
            drawable.setOrientation(orientation == null ? GradientDrawable.Orientation.LEFT_RIGHT : orientation);
            drawable.setColors(colors);
        }
    }

    private void applyStates() {
        android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
        if (disabledBackground != null) {
            states.addState(new int[]{-android.R.attr.state_enabled}, disabledBackground);
        }
        if (pressedBackground != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        }
        if (selectedBackground != null) {
            states.addState(new int[]{android.R.attr.state_selected}, selectedBackground);
        }
        states.addState(new int[]{}, background);
        setBackground(states);
    }

    /** Text size in px. */
    public void setTextSizePx(int px) {
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
    }
}
