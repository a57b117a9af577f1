package common;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Text with coloured parts. */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    /** Starts a new part; setColor colours the part appended last. */
    public SpanUtils append(CharSequence text) {
        start = builder.length();
        if (text != null) builder.append(text);
        return this;
    }

    public SpanUtils setColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }

    /**
     * The text with the first occurrence of keyword at or after fromIndex in the given colour;
     * the plain text when the keyword does not occur.
     */
    public static CharSequence highlight(String text, String keyword, int color, int fromIndex) {
        SpannableString span = new SpannableString(text);
        int start = keyword == null || keyword.isEmpty() ? -1 : text.indexOf(keyword, fromIndex);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
