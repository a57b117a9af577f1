/*
 * Tracks which TouchableSpan a gesture began on and gives it the pressed look until the finger
 * lifts or the gesture is cancelled. A click reaches a span only when the finger goes down and
 * comes up over that same span. Touches that start off any span go to the normal text view
 * handling. When forcing to the parent is on, those touches are reported unhandled instead, so
 * they pass up.
 */
package com.bx.timeline.view.qmui;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose {@link TouchableSpan}s take taps (showing their pressed colours) while taps
 * elsewhere reach the view, or, when forced, its parent.
 */
public class TimelineSpanTouchFixTextView extends AppCompatTextView {
    /**
     * When true, touches off spans return false, and the view is neither clickable nor
     * long-clickable.
     */
    private boolean needForceEventToParent;
    /**
     * The span under the last ACTION_DOWN, or null; it is cleared on up and cancel, so it lives
     * for one gesture.
     */
    private TouchableSpan pressedSpan;

    public TimelineSpanTouchFixTextView(Context context) {
        super(context);
    }

    public TimelineSpanTouchFixTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes spans the only touchable parts of the text; the view itself takes no focus from them. */
    public void setup() {
        // A highlight colour of 0 is transparent, so only the span's own pressed colours show.
        setHighlightColor(0);
        setFocusable(false);
    }

    public void setNeedForceEventToParent(boolean force) {
        needForceEventToParent = force;
        setClickable(!force);
        setLongClickable(!force);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getText() instanceof Spanned && getLayout() != null) {
            TouchableSpan span = spanAt(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stored even when null, so a gesture that began off a span can never click
                    // one later.
                    pressedSpan = span;
                    if (span != null) {
                        span.setPressed(true);
                        invalidate();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(false);
                        // A release over a different span, or over no span, only clears the
                        // pressed look.
                        if (pressedSpan == span) {
                            span.onClick(this);
                        }
                        pressedSpan = null;
                        invalidate();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(false);
                        pressedSpan = null;
                        invalidate();
                    }
                    break;
                default:
                    // Other events during a span press, such as moves, are consumed and kept from
                    // the view's own handling.
                    if (pressedSpan != null) {
                        return true;
                    }
                    break;
            }
        }
        // Reached for touches not on a span; with forcing on, super is not called at all and false
        // is returned.
        return !needForceEventToParent && super.onTouchEvent(event);
    }

    private TouchableSpan spanAt(MotionEvent event) {
        // Turns view coordinates into layout coordinates by taking off padding and adding scroll;
        // e.g. a tap at x 60 with left padding 20 and no scroll reads 40.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        Layout layout = getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        TouchableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, TouchableSpan.class);
        // Where spans overlap at the offset, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
