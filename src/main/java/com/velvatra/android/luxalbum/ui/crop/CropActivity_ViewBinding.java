/*
 * Binds the seven fields of CropActivity that carry @BindView to their views by id and clears them
 * again on unbind. Each lookup uses ButterKnife's required-view helpers, which fail at bind time
 * if a view is missing or, for the typed lookups, has the wrong class. unbind may be called once;
 * a second call throws.
 */
package com.velvatra.android.luxalbum.ui.crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.crop.PhotoCropView;

public class CropActivity_ViewBinding implements Unbinder {
    private CropActivity target;

    public CropActivity_ViewBinding(CropActivity target) {
        // Without an explicit root, the window's decor view is searched, so every id must be in
        // the activity's content.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(73305);
        AppMethodBeat.o(73305);
    }

    public CropActivity_ViewBinding(CropActivity target, View source) {
        AppMethodBeat.i(73315);
        this.target = target;

        // The string names the field in the error raised when the view is missing or has the wrong
        // type.
        target.photoCropView = Utils.findRequiredViewAsType(source, AlbumIds.Id.photoCropView, "field 'photoCropView'", PhotoCropView.class);
        target.viewRotate = Utils.findRequiredView(source, AlbumIds.Id.v_rotate, "field 'viewRotate'");
        target.ivRotate = Utils.findRequiredViewAsType(source, AlbumIds.Id.iv_rotate, "field 'ivRotate'", ImageView.class);
        target.ivCancel = Utils.findRequiredView(source, AlbumIds.Id.iv_cancel, "field 'ivCancel'");
        target.ivConfirm = Utils.findRequiredView(source, AlbumIds.Id.iv_confirm, "field 'ivConfirm'");
        target.tvReset = Utils.findRequiredViewAsType(source, AlbumIds.Id.tv_reset, "field 'tvReset'", TextView.class);
        target.placeview = Utils.findRequiredView(source, AlbumIds.Id.placeview, "field 'placeview'");
        AppMethodBeat.o(73315);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(73324);
        CropActivity target = this.target;
        // A null target means unbind has already run, so a repeated call fails instead of passing
        // silently.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(73324);
            throw illegalStateException;
        }
        this.target = null;

        // The fields are cleared so the activity no longer holds its views after unbinding.
        target.photoCropView = null;
        target.viewRotate = null;
        target.ivRotate = null;
        target.ivCancel = null;
        target.ivConfirm = null;
        target.tvReset = null;

        target.placeview = null;
        AppMethodBeat.o(73324);
    }
}
