// Stand-in for the SuperTextView library (a row with a left and a right text; no registry serves
// it): a text view showing the label from android:text on the left and the value set by
// setRightString after it.
package com.bx.core.ui.textviewlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperTextView extends AppCompatTextView {
    private final CharSequence leftString;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftString = getText();
    }

    /** Shows value after the row's label. */
    public SuperTextView setRightString(CharSequence value) {
        setText(leftString == null || leftString.length() == 0 ? value : leftString + "  " + (value == null ? "" : value));
        return this;
    }
}
