/*
 * Connects the fragment to its layout. The constructor looks up each required view by id, casts it
 * into the fragment's field, and attaches click listeners that call controlFlash, toggleFacing,
 * switchRecord and back. The clicked views are also kept here so unbind can detach their
 * listeners. unbind may run once; it clears every field the constructor set and drops both the
 * target and the view references.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.record.CameraView;

public class RecordVideoFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as already cleared.
     */
    private RecordVideoFragment target;

    /**
     * Each of these is held only so unbind can remove its click listener.
     */
    private View flashView;
    private View facingView;
    private View recordView;
    private View backView;

    public RecordVideoFragment_ViewBinding(final RecordVideoFragment target, View source) {
        AppMethodBeat.i(78857);
        this.target = target;

        // The findRequiredView variants throw when the id is absent or the view has the wrong
        // type, and the description string names the field or method in that error.
        target.mCameraView = Utils.findRequiredViewAsType(source, AlbumIds.Id.cameraView, "field 'mCameraView'", CameraView.class);
        View flashButton = Utils.findRequiredView(source, AlbumIds.Id.ivFlash, "field 'ivFlash' and method 'controlFlash'");
        target.ivFlash = Utils.castView(flashButton, AlbumIds.Id.ivFlash, "field 'ivFlash'", ImageView.class);
        flashView = flashButton;
        // DebouncingOnClickListener drops a repeated click that arrives before the previous one
        // has been handled, so a quick double tap does not run the action twice.
        flashButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(78793);
                target.controlFlash();
                AppMethodBeat.o(78793);
            }
        });
        View facingButton = Utils.findRequiredView(source, AlbumIds.Id.ivFacing, "field 'ivFacing' and method 'toggleFacing'");
        target.ivFacing = Utils.castView(facingButton, AlbumIds.Id.ivFacing, "field 'ivFacing'", ImageView.class);
        facingView = facingButton;
        facingButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(78803);
                target.toggleFacing();
                AppMethodBeat.o(78803);
            }
        });
        View recordButton = Utils.findRequiredView(source, AlbumIds.Id.btnRecord, "field 'btnRecord' and method 'switchRecord'");
        target.btnRecord = Utils.castView(recordButton, AlbumIds.Id.btnRecord, "field 'btnRecord'", TextView.class);
        recordView = recordButton;
        recordButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(78816);
                target.switchRecord();
                AppMethodBeat.o(78816);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, AlbumIds.Id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, AlbumIds.Id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, AlbumIds.Id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
        target.tvRecordHint = Utils.findRequiredViewAsType(source, AlbumIds.Id.tvRecordHint, "field 'tvRecordHint'", TextView.class);
        target.tvLimitTimeHint = Utils.findRequiredViewAsType(source, AlbumIds.Id.tvLimitTimeHint, "field 'tvLimitTimeHint'", TextView.class);

        // The back button is bound only to a method, so no fragment field is set for it.
        View backButton = Utils.findRequiredView(source, AlbumIds.Id.back, "method 'back'");
        backView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(78823);
                target.back();
                AppMethodBeat.o(78823);
            }
        });
        AppMethodBeat.o(78857);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(78876);
        RecordVideoFragment target = this.target;
        // A second unbind throws rather than clearing nothing.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(78876);
            throw exception;
        }
        this.target = null;

        // Nulling the fields lets the fragment outlive its view without holding on to the view
        // hierarchy.
        target.mCameraView = null;
        target.ivFlash = null;
        target.ivFacing = null;
        target.btnRecord = null;
        target.rlBottom = null;
        target.progressBar = null;
        target.tvRecordTime = null;
        target.tvRecordHint = null;
        target.tvLimitTimeHint = null;

        flashView.setOnClickListener(null);
        flashView = null;
        facingView.setOnClickListener(null);
        facingView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        backView.setOnClickListener(null);
        backView = null;
        AppMethodBeat.o(78876);
    }
}
