/*
 * Text view that enlarges the part of its text before the first slash, for example the index in a
 * count such as 3/9.
 */
package com.bx.album.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PhotoTextView extends TextView {


    public PhotoTextView(Context context) {
        super(context);
    }

    public PhotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PhotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setText(CharSequence text,
                        BufferType type) {
        AppMethodBeat.i(29224);
        // Text that is empty or has no slash is set unchanged.
        if (!TextUtils.isEmpty(text) && text.toString().contains("/")){
            String[] s = text.toString().split("/");
            SpannableString spanString = new SpannableString(text);
            // The span size is in pixels: the current text size plus 25. With 36 px text, "3/9"
            // draws "3" at 61 px. A leading slash gives an empty first part, so the span covers no
            // characters.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan((int)(this.getTextSize()+25.0f));
            spanString.setSpan(span, 0, s[0].length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            super.setText(spanString, type);
        }else {
            super.setText(text, type);
        }
        AppMethodBeat.o(29224);
    }


}
