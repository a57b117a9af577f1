/*
 * Shows the text of a post from its TimelineBean and is hidden when there is no text. It also
 * stores the media type it was given, for callers to read back through getMediaType.
 */
package com.bx.timelinedetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bx.basetimeline.repository.model.TimelineBean;

/**
 * The text of a post on its detail page, above its images or video.
 */
public class TimelineDetailContentView extends AppCompatTextView {

    public enum MediaType {
        IMAGE,
        VIDEO
    }

    /**
     * Set only by setData and returned by getMediaType; null until the first setData.
     */
    private MediaType mediaType;

    public TimelineDetailContentView(Context context) {
        this(context, null);
    }

    public TimelineDetailContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(TimelineBean timeline, MediaType type) {
        mediaType = type;
        // A null timeline or a null dynamicResponse gives null text.
        String text = timeline == null || timeline.dynamicResponse == null ? null : timeline.dynamicResponse.getTextContent();
        setText(text);
        // GONE also takes the view out of the layout, so an empty post leaves no gap above its
        // media.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
