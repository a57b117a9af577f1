/*
 * Fills the activity's four view fields by looking up resource ids under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the root, so
 * it must run after the content view is set. Butterknife's findRequiredViewAsType fails if a view
 * is missing or has another type. A second call to unbind throws.
 */
package com.bx.album.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.album.ResourceIds;
import com.bx.core.ui.DragViewPager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.horizontalrefresh.BxHorizontalMoreLayout;

public class NewImageGalleryActivity_ViewBinding implements Unbinder {
    private NewImageGalleryActivity target;

    public NewImageGalleryActivity_ViewBinding(NewImageGalleryActivity target) {
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(34760);
        AppMethodBeat.o(34760);
    }

    public NewImageGalleryActivity_ViewBinding(NewImageGalleryActivity target, View source) {
        AppMethodBeat.i(34775);
        this.target = target;

        // Each lookup requires the view to exist and to match the field's type.
        target.tvTitle = Utils.findRequiredViewAsType(source, ResourceIds.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, ResourceIds.id.view_pager, "field 'mViewPager'", DragViewPager.class);
        target.horizontalMoreLayout = Utils.findRequiredViewAsType(source, ResourceIds.id.horizontal_more_layout, "field 'horizontalMoreLayout'", BxHorizontalMoreLayout.class);
        target.titleContainer = Utils.findRequiredViewAsType(source, ResourceIds.id.title_container, "field 'titleContainer'", FrameLayout.class);
        AppMethodBeat.o(34775);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(34789);
        NewImageGalleryActivity target = this.target;
        // Unbinding twice is rejected with an exception.
        if (target == null) {
            IllegalStateException ise = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(34789);
            throw ise;
        } else {

            // The target reference is dropped before its fields are nulled, so a repeat call lands
            // in the branch above.
            this.target = null;

            target.tvTitle = null;
            target.mViewPager = null;
            target.horizontalMoreLayout = null;
            target.titleContainer = null;
            AppMethodBeat.o(34789);
        }
    }
}
