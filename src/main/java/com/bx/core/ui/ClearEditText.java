/*
 * Edit text with a clear icon in the right-hand compound drawable slot. The view is its own focus
 * and text listener. Focus and text length decide whether the icon shows, and a tap on the icon's
 * strip empties the field. Text changes also go to one optional external listener. Setting another
 * focus listener from outside replaces this one, so the icon then stops reacting to focus.
 */
package com.bx.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.core.R2;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ColorUtils;

/**
 * 带清空按钮的EditText
 */


public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Kept even while hidden, so it can be put back into the right slot without reloading.
     */
    private Drawable clearIcon;
    /**
     * Optional; null means text changes are not forwarded.
     */
    private TextChangeListener textChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(65230);
        initClearIcon();
        AppMethodBeat.o(65230);
    }

    private void initClearIcon() {
        AppMethodBeat.i(65237);
        // Index 2 is the right-hand compound drawable from the layout; the default clear resource
        // is used only when none is set there.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ColorUtils.getDrawable(R2.DrawableIds.clearInput);
        }
        // If no icon exists at all, no listeners are added and the view acts as a plain edit text.
        if (clearIcon != null) {
            // setCompoundDrawables uses the drawable's own bounds, so without this the icon would
            // draw with zero size.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
            setClearIconVisible(false);
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        }
        AppMethodBeat.o(65237);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(65241);
        // Checks the slot, not the field, so taps are ignored while the icon is hidden.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only x is tested. With width 500, right padding 20 and icon width 40, a release
                // with x between 440 and 480 counts, at any y.
                boolean touchedClearIcon = (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()))
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (touchedClearIcon) {
                    setText("");
                }
            }
        }
        // The event still reaches the base class, so focus and cursor handling run even after a
        // clear.
        boolean result = super.onTouchEvent(event);
        AppMethodBeat.o(65241);
        return result;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppMethodBeat.i(65251);
        if (hasFocus) {
            // Regaining focus shows the icon only when there is text.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        AppMethodBeat.o(65251);
    }

    protected void setClearIconVisible(boolean visible) {
        AppMethodBeat.i(65253);
        final Drawable clearDrawable = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right-hand one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clearDrawable,
                getCompoundDrawables()[3]);
        AppMethodBeat.o(65253);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppMethodBeat.i(65258);
        // Runs on every change, even without focus, so setting text from code while unfocused also
        // shows the icon.
        setClearIconVisible(s.length() > 0);
        if (textChangeListener != null) {
            textChangeListener.onTextChange(s.toString());
        }
        AppMethodBeat.o(65258);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Holds one listener; a new call replaces the old one, and null turns forwarding off.
     */
    public void setOnTextChangedListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Gets the full new text after each change, including the clear done by the icon tap.
     */
    public interface TextChangeListener {
        void onTextChange(String text);
    }
}
