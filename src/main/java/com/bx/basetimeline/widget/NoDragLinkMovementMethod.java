/*
 * Movement method for link-bearing TextViews that consumes every ACTION_MOVE, so drags never reach
 * LinkMovementMethod. Other touch actions still go to it for ClickableSpan handling. One shared
 * instance is handed out by getInstance.
 */
package com.bx.basetimeline.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 不支持拖拽的LinkMovementMethod
 */
public class NoDragLinkMovementMethod extends LinkMovementMethod {

    private static NoDragLinkMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        AppMethodBeat.i(118974);
        // Returning true reports the move as handled without passing it on.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            AppMethodBeat.o(118974);
            return true;
        }

        final boolean result = super.onTouchEvent(widget, buffer, event);
        AppMethodBeat.o(118974);
        return result;
    }

    public static MovementMethod getInstance() {
        AppMethodBeat.i(118980);
        // Created on the first call and returned on every later call.
        if (instance == null) {
            instance = new NoDragLinkMovementMethod();
        }

        NoDragLinkMovementMethod movementMethod = instance;
        AppMethodBeat.o(118980);
        return movementMethod;
    }

}
