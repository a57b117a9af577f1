/*
 * Butter Knife-style binder that fills VideoCoverActivity's five view fields by looking up
 * required views in a source view by PickerId, and clears them in unbind. The one-argument
 * constructor uses the activity window's decor view as the source. Each method is bracketed by
 * matching AppMethodBeat.i and AppMethodBeat.o calls with the same number.
 */
package com.bx.imagepicker.imagepick.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

import app.alrilix.PickerResources.PickerId;

public class VideoCoverActivity_ViewBinding implements Unbinder {
  private VideoCoverActivity target;

  public VideoCoverActivity_ViewBinding(VideoCoverActivity target) {
    // Delegates to the two-argument constructor with the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
      AppMethodBeat.i(27144);
      AppMethodBeat.o(27144);
  }

  public VideoCoverActivity_ViewBinding(VideoCoverActivity target, View source) {
      AppMethodBeat.i(27160);
      this.target = target;

    // Butter Knife's findRequiredViewAsType throws when a view is missing or of the wrong type, so
    // a layout without any one of these ids fails here.
    target.videoTextureView = Utils.findRequiredViewAsType(source, PickerId.video_texture_view, "field 'videoTextureView'", VideoTextureView.class);
    target.time = Utils.findRequiredViewAsType(source, PickerId.time, "field 'time'", TextView.class);
    target.thumbnailView = Utils.findRequiredViewAsType(source, PickerId.thumbnail_view, "field 'thumbnailView'", RecyclerView.class);
    target.rangeSeekBarView = Utils.findRequiredViewAsType(source, PickerId.range_seek_bar_view, "field 'rangeSeekBarView'", FixedRangeSeekBarView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, PickerId.toolbar, "field 'toolbar'", LuxToolbar.class);
      AppMethodBeat.o(27160);
  }

  @Override
  public void unbind() {
      AppMethodBeat.i(27174);
      VideoCoverActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from referencing the views once it is unbound.
    target.videoTextureView = null;
    target.time = null;
    target.thumbnailView = null;
    target.rangeSeekBarView = null;
    target.toolbar = null;
      AppMethodBeat.o(27174);
  }
}
