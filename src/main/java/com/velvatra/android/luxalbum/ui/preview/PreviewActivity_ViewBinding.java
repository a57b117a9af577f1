/*
 * Binds the views of a PreviewActivity layout to fields on that activity and clears them again.
 * The one-argument constructor passes the activity window's decor view to the two-argument
 * constructor, which looks up eleven views by id and stores each on the target. unbind sets those
 * same eleven fields to null and drops the target reference, so each binding can be unbound only
 * once.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.widget.CheckView;

public class PreviewActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; a null value marks the bindings as already cleared.
     */
    private PreviewActivity target;

    public PreviewActivity_ViewBinding(PreviewActivity target) {
        // The decor view is the root of the whole window, so every view in the activity's content
        // can be found under it. The content must already be inflated, or the required lookups
        // below throw.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(74395);
        AppMethodBeat.o(74395);
    }

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        AppMethodBeat.i(74416);
        this.target = target;
        // Each required lookup throws if the id is absent or the view has another type. The quoted
        // field name is used in that error message.
        target.viewPager = Utils.findRequiredViewAsType(source, AlbumIds.Id.viewPager, "field 'viewPager'", ViewPager2.class);
        target.mTopToolbar = Utils.findRequiredViewAsType(source, AlbumIds.Id.topToolbar, "field 'mTopToolbar'", FrameLayout.class);
        target.mBottomToolbar = Utils.findRequiredViewAsType(source, AlbumIds.Id.bottomToolbar, "field 'mBottomToolbar'", ConstraintLayout.class);
        target.rVSelectList = Utils.findRequiredViewAsType(source, AlbumIds.Id.rvSelectList, "field 'rVSelectList'", RecyclerView.class);
        target.mCheckView = Utils.findRequiredViewAsType(source, AlbumIds.Id.checkView, "field 'mCheckView'", CheckView.class);
        target.flBack = Utils.findRequiredViewAsType(source, AlbumIds.Id.flBack, "field 'flBack'", FrameLayout.class);
        target.tv_crop = Utils.findRequiredViewAsType(source, AlbumIds.Id.tvCrop, "field 'tv_crop'", TextView.class);
        target.tv_check = Utils.findRequiredViewAsType(source, AlbumIds.Id.tvCheck, "field 'tv_check'", TextView.class);
        target.frCheckedView = Utils.findRequiredViewAsType(source, AlbumIds.Id.frCheckedView, "field 'frCheckedView'", LinearLayout.class);
        // viewCheckIcon is bound as a plain View with no type check, so any view class at that id
        // is accepted.
        target.viewCheckIcon = Utils.findRequiredView(source, AlbumIds.Id.viewCheckIcon, "field 'viewCheckIcon'");
        target.tvNextStep = Utils.findRequiredViewAsType(source, AlbumIds.Id.tvNextStep, "field 'tvNextStep'", TextView.class);
        AppMethodBeat.o(74416);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(74426);
        PreviewActivity target = this.target;
        // A null target means unbind has already run, so a second call fails loudly instead of
        // doing nothing.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(74426);
            throw exception;
        }
        // The reference is cleared before the fields so that any later call reaches the check
        // above.
        this.target = null;
        target.viewPager = null;
        target.mTopToolbar = null;
        target.mBottomToolbar = null;
        target.rVSelectList = null;
        target.mCheckView = null;
        target.flBack = null;
        target.tv_crop = null;
        target.tv_check = null;
        target.frCheckedView = null;
        target.viewCheckIcon = null;
        target.tvNextStep = null;
        AppMethodBeat.o(74426);
    }
}
