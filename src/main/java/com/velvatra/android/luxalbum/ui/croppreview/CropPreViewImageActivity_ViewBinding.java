/*
 * Binds the pager and the complete button of CropPreViewImageActivity by id and clears them on
 * unbind. The indicator view is left out because the activity takes it from the toolbar. Both
 * lookups are typed and required, so a missing view or one of the wrong class fails at bind time.
 */
package com.velvatra.android.luxalbum.ui.croppreview;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;

public class CropPreViewImageActivity_ViewBinding implements Unbinder {
    private CropPreViewImageActivity target;

    public CropPreViewImageActivity_ViewBinding(CropPreViewImageActivity target) {
        // The decor view is the root searched when no source view is given.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(73428);
        AppMethodBeat.o(73428);
    }

    public CropPreViewImageActivity_ViewBinding(CropPreViewImageActivity target, View source) {
        AppMethodBeat.i(73433);
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, AlbumIds.Id.viewpager, "field 'viewPager'", ViewPager2.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, AlbumIds.Id.tv_complete, "field 'tvComplete'", TextView.class);
        AppMethodBeat.o(73433);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(73436);
        CropPreViewImageActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(73436);
            throw illegalStateException;
        }
        this.target = null;

        // Only the two bound fields are cleared; indicatorView is left untouched.
        target.viewPager = null;
        target.tvComplete = null;
        AppMethodBeat.o(73436);
    }
}
