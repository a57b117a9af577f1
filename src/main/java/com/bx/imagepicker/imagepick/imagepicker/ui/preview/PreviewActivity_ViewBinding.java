/*
 * Assigns PreviewActivity's view fields from views looked up by id in a root view, and clears them
 * again in unbind. Each findRequiredViewAsType call fails with an exception naming the field when
 * the view is missing or has another type, so a layout that lacks one of these ids stops the
 * screen at bind time.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import picker.R;

import com.velvatra.android.luxalbum.widget.CheckView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.button.LuxButton;

public class PreviewActivity_ViewBinding implements Unbinder {
    private PreviewActivity target;

    public PreviewActivity_ViewBinding(PreviewActivity target) {
        // Uses the activity window's decor view as the root, so the whole content tree is
        // searched.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(23653);
        AppMethodBeat.o(23653);
    }

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        AppMethodBeat.i(23669);
        // Kept so that unbind can clear the same activity's fields.
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.topToolbar, "field 'mTopToolbar'", FrameLayout.class);
        target.mBottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottomToolbar, "field 'mBottomToolbar'", ConstraintLayout.class);
        target.rVSelectList = Utils.findRequiredViewAsType(source, R.id.rvSelectList, "field 'rVSelectList'", RecyclerView.class);
        target.mCheckView = Utils.findRequiredViewAsType(source, R.id.checkView, "field 'mCheckView'", CheckView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", TextView.class);
        target.iv_crop = Utils.findRequiredViewAsType(source, R.id.ivCrop, "field 'iv_crop'", ImageView.class);
        target.tv_crop = Utils.findRequiredViewAsType(source, R.id.tvCrop, "field 'tv_crop'", TextView.class);
        target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tvNextStep, "field 'tvNextStep'", LuxButton.class);
        AppMethodBeat.o(23669);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(23680);
        PreviewActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(23680);
            throw illegalStateException;
        }
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the activity.
        this.target = null;

        target.viewPager = null;
        target.mTopToolbar = null;
        target.mBottomToolbar = null;
        target.rVSelectList = null;
        target.mCheckView = null;
        target.ivBack = null;
        target.iv_crop = null;
        target.tv_crop = null;
        target.tvNextStep = null;
        AppMethodBeat.o(23680);
    }
}
