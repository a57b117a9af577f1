package com.elralix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text input: an EditText as the text screens use it.
 */
public class SoftEditText extends AppCompatEditText {
    public SoftEditText(Context context) {
        super(context);
    }

    public SoftEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
