/*
 * setRichText first tries to read a richtextlist array; null input, text that is not JSON, or JSON
 * without that array is set as plain text. Otherwise each run is read with Gson into
 * ButterflyTextInfo and appended with its colour, size and click spans, and the whole builder is
 * set at once. Click spans read the listener field when tapped, so a listener set after the text
 * still receives clicks.
 */
package com.bx.jrich;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.jrich.model.ButterflyTextInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Text view for rich text given as JSON ({"richtextlist": [{text, textsize, textcolor, linkaction,
 * underline}]}); runs with a link action are clickable and reported to the text click listener.
 * Text that is not such JSON is shown as it is.
 */
public class JRichTextView extends AppCompatTextView {

    /** Told the text and the link action of a tapped run. */
    public interface OnTextClickListener {
        void onClick(String text, String linkaction);
    }

    /** Told the title and the url of a tapped link. */
    public interface OnLinkClickListener {
        void onClick(String title, String url);
    }

    private OnTextClickListener onTextClickListener;

    public JRichTextView(Context context) {
        super(context);
    }

    public JRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        onTextClickListener = listener;
    }

    public void setRichText(String richText) {
        JsonArray runs = null;
        try {
            JsonElement root = richText == null ? null : JsonParser.parseString(richText);
            if (root != null && root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                if (object.has("richtextlist") && object.get("richtextlist").isJsonArray()) {
                    runs = object.getAsJsonArray("richtextlist");
                }
            }
        } catch (RuntimeException notJson) {
            runs = null;
        }
        if (runs == null) {
            setText(richText);
            return;
        }
        Gson gson = new Gson();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean hasLink = false;
        for (JsonElement element : runs) {
            ButterflyTextInfo run = gson.fromJson(element, ButterflyTextInfo.class);
            // A run with no text is dropped along with its styles, so it adds no characters.
            if (run == null || run.text == null) {
                continue;
            }
            // start and end bound the run just appended, so each span covers only that run.
            int start = builder.length();
            builder.append(run.text);
            int end = builder.length();
            if (run.textcolor != null && !run.textcolor.isEmpty()) {
                try {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(run.textcolor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException badColor) {
                    // an unreadable colour keeps the view's own
                }
            }
            if (run.textsize > 0) {
                // Sizes are in dp (the true flag) and rounded, so 14.6 becomes 15dp; a size of 0
                // or below keeps the view's size.
                builder.setSpan(new AbsoluteSizeSpan((int) Math.round(run.textsize), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Any non-null action, even an empty one, makes the run clickable.
            if (run.linkaction != null) {
                hasLink = true;
                builder.setSpan(new RunClickSpan(run.text, run.linkaction, run.underline), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (hasLink) {
            // LinkMovementMethod is what turns taps on the text into ClickableSpan clicks; it is
            // set only when a run has a link.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(builder);
    }

    private class RunClickSpan extends ClickableSpan {
        private final String text;
        private final String action;
        private final boolean underline;

        RunClickSpan(String text, String action, boolean underline) {
            this.text = text;
            this.action = action;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            if (onTextClickListener != null) {
                onTextClickListener.onClick(text, action);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // super is not called, so the link colour is not applied. The run keeps its colour
            // span or the view's text colour, and is underlined only when its flag says so.
            paint.setUnderlineText(underline);
        }
    }
}
