/*
 * Binds EditSingleImageActivity's photo view, delete icon and delete text in the Butter Knife
 * style. A constructor looks each one up by id under a root view and writes it into the activity's
 * fields, and unbind sets all three back to null. Each method is bracketed by AppMethodBeat.i and
 * AppMethodBeat.o calls sharing one id.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.lux.widget.photoview.LuxPhotoView;

public class EditSingleImageActivity_ViewBinding implements Unbinder {
    private EditSingleImageActivity target;

    public EditSingleImageActivity_ViewBinding(EditSingleImageActivity target) {
        // Uses the window's decor view as the root, so all three ids are searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(73652);
        AppMethodBeat.o(73652);
    }

    public EditSingleImageActivity_ViewBinding(EditSingleImageActivity target, View source) {
        AppMethodBeat.i(73658);
        this.target = target;
        // Each lookup throws if its id is absent or has a different view type, so the activity
        // cannot start with any of these fields left null.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", LuxPhotoView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        AppMethodBeat.o(73658);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(73666);
        EditSingleImageActivity target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            // Closes the trace bracket before throwing on a second unbind.
            AppMethodBeat.o(73666);
            throw exception;
        }
        // Cleared first, so any further unbind call hits the null check above.
        this.target = null;
        target.photoView = null;
        target.ivDelete = null;
        target.tvDelete = null;
        AppMethodBeat.o(73666);
    }
}
