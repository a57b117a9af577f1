/*
 * Connects a RecordVideoFragment to its inflated layout. The constructor looks up each required
 * view under source, stores the camera, button, bar and text views in the fragment's fields, and
 * attaches debounced click listeners that call controlFlash, toggleFacing, switchRecord and back.
 * The four clickable views are also kept here so that unbind can later detach their listeners.
 * unbind must run exactly once after construction; a second call throws.
 */
package com.bx.album.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.record.CameraView;

public class RecordVideoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; unbind sets it to null and uses that as its "already
   * cleared" flag.
   */
  private RecordVideoFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; backView has no matching
   * fragment field.
   */
  private View backView;

  private View flashView;

  private View facingView;

  private View recordView;

  /**
   * Each lookup fails at once if the id is missing from source, so a layout without one of these
   * views cannot produce a half-bound fragment.
   */
  public RecordVideoFragment_ViewBinding(final RecordVideoFragment target, View source) {
    AppMethodBeat.i(32548);
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    // One lookup serves both the typed ivFlash field and the click listener, so the same view
    // instance is stored and wired.
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'ivFlash' and method 'controlFlash'");
    target.ivFlash = Utils.castView(view, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    flashView = view;
    // The debouncing listener lets quick repeat taps collapse before doClick forwards to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(32511);
        target.controlFlash();
        AppMethodBeat.o(32511);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facing, "field 'ivFacing' and method 'toggleFacing'");
    target.ivFacing = Utils.castView(view, R.id.iv_facing, "field 'ivFacing'", ImageView.class);
    facingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(32524);
        target.toggleFacing();
        AppMethodBeat.o(32524);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'switchRecord'");
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", TextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(32529);
        target.switchRecord();
        AppMethodBeat.o(32529);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tv_record_hint, "field 'tvRecordHint'", TextView.class);
    target.tvLimitTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_limit_time_hint, "field 'tvLimitTimeHint'", TextView.class);
    // The back arrow is bound only to a method, so it gets a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(32533);
        target.back();
        AppMethodBeat.o(32533);
      }
    });
    AppMethodBeat.o(32548);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(32559);
    // The target is copied to a local before the field is cleared, so the fields can still be
    // nulled after this.target is set to null.
    RecordVideoFragment target = this.target;
    if (target == null) {
      // The trace pair is closed before throwing so the exception path still ends the method
      // measurement.
      AppMethodBeat.o(32559);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCameraView = null;
    target.ivFlash = null;
    target.ivFacing = null;
    target.btnRecord = null;
    target.rlBottom = null;
    target.progressBar = null;
    target.tvRecordTime = null;
    target.tvRecordHint = null;
    target.tvLimitTimeHint = null;

    // Each anonymous listener captures the final target, so removing it from the view drops the
    // last reference from the view hierarchy back to the fragment.
    flashView.setOnClickListener(null);
    flashView = null;
    facingView.setOnClickListener(null);
    facingView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    backView.setOnClickListener(null);
    backView = null;
    AppMethodBeat.o(32559);
  }
}
