/*
 * Butter Knife binding that finds the FrameLayout with id video_container, stores it in the
 * activity's container field and nulls it on unbind. A second unbind throws IllegalStateException
 * because target was already cleared.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  private RecordVideoActivity target;

  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    // Delegates with the window's decor view as the search root; Java requires this(...) before
    // the trace entry call.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(78442);
    AppMethodBeat.o(78442);
  }

  public RecordVideoActivity_ViewBinding(RecordVideoActivity target, View source) {
    AppMethodBeat.i(78451);
    this.target = target;

    // Throws when no view with that id exists, naming the field in the message.
    target.container = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'container'", FrameLayout.class);
    AppMethodBeat.o(78451);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(78458);
    RecordVideoActivity target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      // The exit trace is recorded before throwing, which keeps entry and exit calls paired.
      AppMethodBeat.o(78458);
      throw e;
    }
    this.target = null;

    target.container = null;
    AppMethodBeat.o(78458);
  }
}
