/*
 * Looks up the gallery's toolbar, title and pager views and assigns them to the activity's fields,
 * then clears them on unbind. Any lookup throws if the view is missing or has the wrong type.
 */
package com.bx.timeline.useralbumbrowse;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.core.ui.DragViewPager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;

public class AlbumImageGalleryActivity_ViewBinding implements Unbinder {
  private AlbumImageGalleryActivity target;

  public AlbumImageGalleryActivity_ViewBinding(AlbumImageGalleryActivity target) {
    // Searches the whole window, starting from the decor view, for the bound views.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(16844);
    AppMethodBeat.o(16844);
  }

  public AlbumImageGalleryActivity_ViewBinding(AlbumImageGalleryActivity target, View source) {
    AppMethodBeat.i(16852);
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is absent or of another
    // type.
    target.tvRightTitle = Utils.findRequiredViewAsType(source, TimelineResources.Id.tvRightTitle, "field 'tvRightTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, TimelineResources.Id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llToolbarParent = Utils.findRequiredViewAsType(source, TimelineResources.Id.llToolbarParent, "field 'llToolbarParent'", RelativeLayout.class);
    target.tvLeftTextAction = Utils.findRequiredViewAsType(source, TimelineResources.Id.tvLeftTextAction, "field 'tvLeftTextAction'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, TimelineResources.Id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, TimelineResources.Id.mViewPager, "field 'mViewPager'", DragViewPager.class);
    // Only needs visibility control, so it is kept as a plain View.
    target.toolbarLine = Utils.findRequiredView(source, TimelineResources.Id.toolbarLine, "field 'toolbarLine'");
    AppMethodBeat.o(16852);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(16857);
    AlbumImageGalleryActivity target = this.target;
    // A second unbind throws. The matching trace exit call runs first, so every entry call is
    // closed.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(16857);
      throw illegalStateException;
    }
    // Cleared before the fields so a later call reaches the throw above.
    this.target = null;

    target.tvRightTitle = null;
    target.toolbar = null;
    target.llToolbarParent = null;
    target.tvLeftTextAction = null;
    target.tvTitle = null;
    target.mViewPager = null;
    target.toolbarLine = null;
    AppMethodBeat.o(16857);
  }
}
