/*
 * Butter Knife binding that finds the video texture view in the activity's view tree, stores it in
 * videoTextureView and clears it again on unbind. A second unbind throws IllegalStateException
 * because target is already null.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;

public class VideoPunlishActivity_ViewBinding implements Unbinder {
  private VideoPunlishActivity target;

  public VideoPunlishActivity_ViewBinding(VideoPunlishActivity target) {
    // The one-argument form searches the window's decor view. The trace entry call comes after
    // this(...) because Java requires the delegating call first.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(77077);
    AppMethodBeat.o(77077);
  }

  public VideoPunlishActivity_ViewBinding(VideoPunlishActivity target, View source) {
    AppMethodBeat.i(77083);
    this.target = target;

    // findRequiredViewAsType throws when no view with that id exists, naming the field in the
    // message.
    target.videoTextureView = Utils.findRequiredViewAsType(source, R.id.video_TextureView, "field 'videoTextureView'", VideoTextureView.class);
    AppMethodBeat.o(77083);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(77097);
    VideoPunlishActivity target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      // The trace exit is recorded before throwing, so the entry call still has a matching exit.
      AppMethodBeat.o(77097);
      throw e;
    }
    this.target = null;

    target.videoTextureView = null;
    AppMethodBeat.o(77097);
  }
}
