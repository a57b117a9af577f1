/*
 * Binds the bottom bar's like text and icon, and routes clicks on the share, comment and like
 * containers to the view's onViewClicked, which tells them apart by view id. The three clickable
 * views are kept so unbind can clear their listeners along with the fields; a second unbind
 * throws.
 */
package com.bx.timeline.useralbumbrowse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;

public class TimeLineBottomView_ViewBinding implements Unbinder {
  private TimeLineBottomView target;

  private View profileView;

  private View commentView;

  private View likeView;

  public TimeLineBottomView_ViewBinding(TimeLineBottomView target) {
    // The view is its own search root because it inflated the layout into itself.
    this(target, target);
  }

  public TimeLineBottomView_ViewBinding(TimeLineBottomView target, View source) {
    AppMethodBeat.i(17587);
    this.target = target;

    View view;
    target.tvLike = Utils.findRequiredViewAsType(source, TimelineResources.Id.tvLike, "field 'tvLike'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, TimelineResources.Id.ivLike, "field 'ivLike'", ImageView.class);
    view = Utils.findRequiredView(source, TimelineResources.Id.llShare, "method 'onViewClicked'");
    // The share container is stored under this name and cleared with the others in unbind.
    profileView = view;
    // The debouncing listener filters rapid repeat clicks before calling the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(17512);
        target.onViewClicked(p0);
        AppMethodBeat.o(17512);
      }
    });
    view = Utils.findRequiredView(source, TimelineResources.Id.llComment, "method 'onViewClicked'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(17555);
        target.onViewClicked(p0);
        AppMethodBeat.o(17555);
      }
    });
    view = Utils.findRequiredView(source, TimelineResources.Id.llLike, "method 'onViewClicked'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(17563);
        target.onViewClicked(p0);
        AppMethodBeat.o(17563);
      }
    });
    AppMethodBeat.o(17587);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(17592);
    TimeLineBottomView target = this.target;
    // Trace exit is called before throwing so the entry call stays paired.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(17592);
      throw illegalStateException;
    }
    this.target = null;

    target.tvLike = null;
    target.ivLike = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the view.
    profileView.setOnClickListener(null);
    profileView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    AppMethodBeat.o(17592);
  }
}
