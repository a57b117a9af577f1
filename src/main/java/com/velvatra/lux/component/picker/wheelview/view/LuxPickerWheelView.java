/*
 * Wraps NumberPicker as a wheel of text rows. setItems maps a list to displayed strings over the
 * value range 0 to n−1, so the picker's value is the row index. Each value change the picker
 * reports goes to the registered OnItemSelectedListener with the new index.
 */
package com.velvatra.lux.component.picker.wheelview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

import wheellistener.OnItemSelectedListener;

/**
 * One column of the lux picker: a wheel of text rows; tells its listener the row it stops on.
 */
public class LuxPickerWheelView extends NumberPicker {

    private OnItemSelectedListener onItemSelectedListener;

    public LuxPickerWheelView(Context context) {
        this(context, null);
    }

    public LuxPickerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so rows are chosen by scrolling;
        // with wrap off, the wheel stops at the first and last row.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(newValue);
            }
        });
    }

    /** The rows, shown by their text; the selection stays in range. */
    public void setItems(List<?> items) {
        int current = getValue();
        // An empty or null list still yields one blank row, so min and max both stay at 0 and
        // there is a row to show.
        String[] rows = new String[Math.max(1, items == null ? 0 : items.size())];
        rows[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            rows[i] = String.valueOf(items.get(i));
        }
        // Displayed values are cleared before the range changes and set after it, since
        // setDisplayedValues requires an array at least as long as the range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(rows.length - 1);
        setDisplayedValues(rows);
        setValue(Math.min(current, rows.length - 1));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(0, Math.min(index, getMaxValue())));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
