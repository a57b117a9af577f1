/*
 * Binds RecordVideoActivity's container field to the required FrameLayout found under the source
 * view. The single-argument constructor uses the window's decor view as that source. unbind clears
 * the field and the stored target, and it throws IllegalStateException if called again on the same
 * binding.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.album.ResourceIds;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  private RecordVideoActivity target;

  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(31086);
    AppMethodBeat.o(31086);
  }

  public RecordVideoActivity_ViewBinding(RecordVideoActivity target, View source) {
    AppMethodBeat.i(31093);
    this.target = target;
    // Throws if the view is missing or is not a FrameLayout, so the activity's layout must already
    // be set.
    target.container = Utils.findRequiredViewAsType(source, ResourceIds.id.container, "field 'container'", FrameLayout.class);
    AppMethodBeat.o(31093);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(31103);
    RecordVideoActivity target = this.target;
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(31103);
      throw exception;
    } else {
      this.target = null;
      target.container = null;
      AppMethodBeat.o(31103);
    }
  }
}
