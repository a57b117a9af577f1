/*
 * Connects a PhotoViewPagerActivity to its views. The constructor looks up five required views
 * under the source view and stores them in the activity's fields. Clicks on the send-photo title
 * and the right title button are routed to the activity's onClickEvent. Those two clickable views
 * are also kept here so that unbind can detach their listeners. The constructor must run after the
 * activity's layout is set, because every lookup is required.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.ResourceIds;
import com.bx.album.ui.CheckableImageView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.viewpager.ViewPagerFixed;

public class PhotoViewPagerActivity_ViewBinding implements Unbinder {
  private PhotoViewPagerActivity target;

  /**
   * Kept only so unbind can clear the click listener, because the activity's own field is nulled
   * first.
   */
  private View tvTitleSendPhotoView;

  private View rightTitleButtonView;

  public PhotoViewPagerActivity_ViewBinding(PhotoViewPagerActivity target) {
    // Uses the window's decor view as the search root, so every id is resolved across the whole
    // window.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(30877);
    AppMethodBeat.o(30877);
  }

  public PhotoViewPagerActivity_ViewBinding(final PhotoViewPagerActivity target, View source) {
    AppMethodBeat.i(30901);
    this.target = target;

    View view;
    target.rlBottomContainer = Utils.findRequiredViewAsType(source, ResourceIds.id.rlBottomContainer, "field 'rlBottomContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, ResourceIds.id.tvTitleSendPhoto, "field 'tvTitleSendPhoto' and method 'onClickEvent'");
    target.tvTitleSendPhoto = Utils.castView(view, ResourceIds.id.tvTitleSendPhoto, "field 'tvTitleSendPhoto'", TextView.class);
    tvTitleSendPhotoView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handed off, so rapid taps reach onClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(30857);
        // Passes the clicked view on, so one handler can serve both buttons.
        target.onClickEvent(v);
        AppMethodBeat.o(30857);
      }
    });
    target.viewPhotoPager = Utils.findRequiredViewAsType(source, ResourceIds.id.viewPhotoPager, "field 'viewPhotoPager'", ViewPagerFixed.class);
    target.cbOriginal = Utils.findRequiredViewAsType(source, ResourceIds.id.cbOriginal, "field 'cbOriginal'", CheckBox.class);
    view = Utils.findRequiredView(source, ResourceIds.id.rightTitleButton, "field 'right_title_Button' and method 'onClickEvent'");
    target.right_title_Button = Utils.castView(view, ResourceIds.id.rightTitleButton, "field 'right_title_Button'", CheckableImageView.class);
    rightTitleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(30867);
        target.onClickEvent(v);
        AppMethodBeat.o(30867);
      }
    });
    AppMethodBeat.o(30901);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(30921);
    PhotoViewPagerActivity target = this.target;
    // A second unbind finds target null and throws, so one binding cannot be cleared twice.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(30921);
      throw exception;
    } else {
      // Clearing target first makes any later unbind fail before it touches the view fields that
      // are already nulled.
      this.target = null;

      target.rlBottomContainer = null;
      target.tvTitleSendPhoto = null;
      target.viewPhotoPager = null;
      target.cbOriginal = null;
      target.right_title_Button = null;

      tvTitleSendPhotoView.setOnClickListener(null);
      tvTitleSendPhotoView = null;

      rightTitleButtonView.setOnClickListener(null);
      rightTitleButtonView = null;

      AppMethodBeat.o(30921);
    }
  }
}
