/*
 * Binds EditImageActivity's ViewPager2 in the Butter Knife style: a constructor looks up
 * R.id.viewPager under a root view and stores it in the activity's field, and unbind clears it.
 * Each method is bracketed by AppMethodBeat.i and AppMethodBeat.o calls sharing one id.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;

public class EditImageActivity_ViewBinding implements Unbinder {
    private EditImageActivity target;

    public EditImageActivity_ViewBinding(EditImageActivity target) {
        // Uses the window's decor view as the root, so the search covers the whole window.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(73567);
        AppMethodBeat.o(73567);
    }

    public EditImageActivity_ViewBinding(EditImageActivity target, View source) {
        AppMethodBeat.i(73573);
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or has a different view type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        AppMethodBeat.o(73573);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(73579);
        EditImageActivity target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            // Closes the trace bracket before throwing on a second unbind.
            AppMethodBeat.o(73579);
            throw exception;
        }
        this.target = null;
        target.viewPager = null;
        AppMethodBeat.o(73579);
    }
}
