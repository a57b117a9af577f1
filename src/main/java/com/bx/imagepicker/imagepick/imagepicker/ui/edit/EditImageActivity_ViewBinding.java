/*
 * Connects EditImageActivity's seven view fields (pager, back button, next-step button, both
 * toolbars, thumbnail list and delete area) to views found by id, and disconnects them again. The
 * one-argument constructor searches under the window's decor view. The two-argument one searches
 * under any given root, and Utils.findRequiredViewAsType raises an error naming the field if an id
 * is missing or has another type. unbind nulls all seven fields and the stored target, so a second
 * call throws IllegalStateException. EditImageActivity reads these fields in initViews, so binding
 * must happen before that runs.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.common.IconfontTextView;
import com.velvatra.lux.widget.button.LuxButton;

import app.alrilix.PickerResources;

public class EditImageActivity_ViewBinding implements Unbinder {
    private EditImageActivity target;

    public EditImageActivity_ViewBinding(EditImageActivity target) {
        // Delegates with the decor view as root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(22167);
        AppMethodBeat.o(22167);
    }

    public EditImageActivity_ViewBinding(EditImageActivity target, View source) {
        AppMethodBeat.i(22183);
        this.target = target;
        // Each lookup checks the view's type against the field's declared class, so changing a
        // view type in the layout means changing it here too.
        target.viewPager = Utils.findRequiredViewAsType(source, PickerResources.PickerId.viewPager, "field 'viewPager'", ViewPager2.class);
        target.ivBack = Utils.findRequiredViewAsType(source, PickerResources.PickerId.iv_back, "field 'ivBack'", IconfontTextView.class);
        target.tvNextStep = Utils.findRequiredViewAsType(source, PickerResources.PickerId.tv_next_step, "field 'tvNextStep'", LuxButton.class);
        target.mTopToolbar = Utils.findRequiredViewAsType(source, PickerResources.PickerId.mTopToolbar, "field 'mTopToolbar'", FrameLayout.class);
        target.rVList = Utils.findRequiredViewAsType(source, PickerResources.PickerId.rVList, "field 'rVList'", RecyclerView.class);
        target.llDelete = Utils.findRequiredViewAsType(source, PickerResources.PickerId.ll_delete, "field 'llDelete'", LinearLayout.class);
        target.mBottomToolbar = Utils.findRequiredViewAsType(source, PickerResources.PickerId.mBottomToolbar, "field 'mBottomToolbar'", ConstraintLayout.class);
        AppMethodBeat.o(22183);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(22189);
        EditImageActivity target = this.target;
        // A null target means unbind has already run, so a repeat call throws instead of clearing
        // again.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            // The trace exit is recorded before the throw so the i and o calls stay paired.
            AppMethodBeat.o(22189);
            throw exception;
        } else {
            this.target = null;
            // Every field bound in the constructor is nulled here, so a field added there must
            // also be cleared here.
            target.viewPager = null;
            target.ivBack = null;
            target.tvNextStep = null;
            target.mTopToolbar = null;
            target.rVList = null;
            target.llDelete = null;
            target.mBottomToolbar = null;
            AppMethodBeat.o(22189);
        }
    }
}
