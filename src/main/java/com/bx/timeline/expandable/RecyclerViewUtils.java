/*
 * Static helpers that find the RecyclerView view holder under a touch point and read a holder's
 * position only when its layout and adapter positions agree.
 */
package com.bx.timeline.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class RecyclerViewUtils {
    public static RecyclerView.ViewHolder findViewHolderAt(RecyclerView recyclerView, float x, float y) {
        AppMethodBeat.i(10601);
        RecyclerView.ViewHolder _holder = null;
        // findChildViewUnder returns null when no child lies under (x, y), and in that case the
        // method returns null.
        final View view = recyclerView.findChildViewUnder(x, y);
        if (view != null) {
            _holder = recyclerView.getChildViewHolder(view);
        }

        AppMethodBeat.o(10601);
        return _holder;
    }

    /**
     * Returns the layout position, or NO_POSITION while it differs from the adapter position.
     */
    public static int getStableLayoutPosition(RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(10667);
        final int pos = holder.getLayoutPosition();
        // The two positions differ while adapter changes are still waiting for layout. For
        // example, after an insert above the holder, layout 5 against adapter 6 yields
        // NO_POSITION.
        if (pos != holder.getAdapterPosition()) {
            AppMethodBeat.o(10667);
            return RecyclerView.NO_POSITION;
        } else {
            AppMethodBeat.o(10667);

            return pos;
        }
    }
}
