/*
 * Edit text built on SoftEditText that forwards context-menu actions to the superclass unchanged,
 * wrapping the call in AppMethodBeat trace markers.
 */
package com.bx.timeline.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.SoftEditText;

public class RemoveSpanEditText extends SoftEditText {
    public RemoveSpanEditText(Context context) {
        super(context);
    }

    public RemoveSpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoveSpanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns exactly what the superclass reports as consumed.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        AppMethodBeat.i(19569);
        boolean consumed = super.onTextContextMenuItem(id);
        AppMethodBeat.o(19569);
        return consumed;
    }


}
