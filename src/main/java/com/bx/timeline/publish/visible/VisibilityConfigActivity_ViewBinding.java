/*
 * Generated ButterKnife binding created by ButterKnife.bind(activity): it fills the activity's
 * recyclerView from the view with id recyclerView and clears it on unbind.
 */
package com.bx.timeline.publish.visible;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;

public class VisibilityConfigActivity_ViewBinding implements Unbinder {
    private VisibilityConfigActivity target;

    @UiThread
    public VisibilityConfigActivity_ViewBinding(VisibilityConfigActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(15848);
        AppMethodBeat.o(15848);
    }

    @UiThread
    public VisibilityConfigActivity_ViewBinding(VisibilityConfigActivity target, View source) {
        AppMethodBeat.i(15858);
        this.target = target;
        // Throws, naming the field, if the view is missing or of another type, instead of leaving
        // the field null.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        AppMethodBeat.o(15858);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(15873);
        VisibilityConfigActivity target = this.target;
        // A second unbind throws. The trace exit call runs before the throw so the trace opened on
        // entry is closed.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(15873);
            throw exception;
        }
        this.target = null;
        target.recyclerView = null;
        AppMethodBeat.o(15873);
    }
}
