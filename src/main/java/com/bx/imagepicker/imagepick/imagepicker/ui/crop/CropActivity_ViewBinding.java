/*
 * Connects CropActivity's five view fields to views found by id in its layout, and disconnects
 * them again. The one-argument constructor searches under the window's decor view. The
 * two-argument one searches under any given root, and Utils.findRequiredViewAsType fails there if
 * a view is missing or has the wrong type. unbind nulls every field along with the stored target,
 * so calling it a second time throws IllegalStateException.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvatra.android.luxalbum.crop.PhotoCropView;
import com.bx.soraka.trace.core.AppMethodBeat;

import app.alrilix.PickerResources;

public class CropActivity_ViewBinding implements Unbinder {
    private CropActivity target;

    public CropActivity_ViewBinding(CropActivity target) {
        // Delegates with the decor view as root, so binding must happen after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(21950);
        AppMethodBeat.o(21950);
    }

    public CropActivity_ViewBinding(CropActivity target, View source) {
        AppMethodBeat.i(21962);
        this.target = target;
        // The quoted field name appears in the error that Utils raises when this id is missing or
        // has another type.
        target.photoCropView = Utils.findRequiredViewAsType(source, PickerResources.PickerId.photo_crop, "field 'photoCropView'", PhotoCropView.class);
        target.ivRotate = Utils.findRequiredViewAsType(source, PickerResources.PickerId.iv_rotate, "field 'ivRotate'", ImageView.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, PickerResources.PickerId.iv_cancel, "field 'ivCancel'", ImageView.class);
        target.ivConfirm = Utils.findRequiredViewAsType(source, PickerResources.PickerId.iv_confirm, "field 'ivConfirm'", ImageView.class);
        target.tvReset = Utils.findRequiredViewAsType(source, PickerResources.PickerId.tv_reset, "field 'tvReset'", TextView.class);
        AppMethodBeat.o(21962);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(21970);
        CropActivity target = this.target;
        // A cleared target marks an earlier unbind, so a repeat call throws.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            // The trace exit is recorded before the throw so each i call keeps its matching o.
            AppMethodBeat.o(21970);
            throw exception;
        } else {
            this.target = null;
            target.photoCropView = null;
            target.ivRotate = null;
            target.ivCancel = null;
            target.ivConfirm = null;
            target.tvReset = null;
            AppMethodBeat.o(21970);
        }
    }
}
