/*
 * Fills and clears DongTaiPlayerView's cover image and background view fields by looking them up
 * in a source view; ButterKnife.bind in bindTimelineKey uses it with the inflated container.
 */
package com.bx.video.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R;
import com.bx.timeline.view.DrawImageView;

public class DongTaiPlayerView_ViewBinding implements Unbinder {
  private DongTaiPlayerView target;

  /**
   * The single-argument form searches inside the target view itself.
   */
  public DongTaiPlayerView_ViewBinding(DongTaiPlayerView target) {
    this(target, target);
  }

  /**
   * Required lookups throw when the source lacks either id, so the layout must contain both.
   */
  public DongTaiPlayerView_ViewBinding(DongTaiPlayerView target, View source) {
    AppMethodBeat.i(26162);
    this.target = target;

    target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", DrawImageView.class);
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    AppMethodBeat.o(26162);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(26168);
    DongTaiPlayerView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) {
      AppMethodBeat.o(26168);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.img_cover = null;
    target.viewBg = null;
    AppMethodBeat.o(26168);
  }
}
