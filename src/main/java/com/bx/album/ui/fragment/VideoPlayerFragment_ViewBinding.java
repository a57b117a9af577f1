/*
 * Connects a VideoPlayerFragment to its inflated layout. The constructor fills the player,
 * toolbar, play icon and bottom-view fields, and wires debounced click listeners on four views to
 * play, back, clickUseVideo and controlVideo. The clickable views are kept so unbind can clear the
 * fragment fields and detach every listener, and a second unbind throws.
 */
package com.bx.album.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.media.easyvideo.EasyVideoPlayer;
import com.bx.soraka.trace.core.AppMethodBeat;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then refuses to run again.
   */
  private VideoPlayerFragment target;

  private View useVideoView;

  private View controlVideoView;

  /**
   * The play icon is both a field on the fragment and a click target, so one view instance fills
   * both roles.
   */
  private View playView;

  private View backView;

  /**
   * Every lookup below fails immediately if its id is absent from source.
   */
  public VideoPlayerFragment_ViewBinding(final VideoPlayerFragment target, View source) {
    AppMethodBeat.i(32717);
    this.target = target;

    View view;
    target.easyVideoPlayer =
        Utils.findRequiredViewAsType(source, R.id.easy_video_player, "field 'easyVideoPlayer'",
        EasyVideoPlayer.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'play'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(32677);
        target.play();
        AppMethodBeat.o(32677);
      }
    });
    // viewBottom is stored as a plain View because the fragment only changes its layout height.
    target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    // The back, use-video and play-area views have listeners but no fragment fields.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(32681);
        target.back();
        AppMethodBeat.o(32681);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_video, "method 'clickUseVideo'");
    useVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(32692);
        target.clickUseVideo();
        AppMethodBeat.o(32692);
      }
    });
    // The ll_play area drives controlVideo's play/pause toggle, separate from iv_play, which only
    // starts playback.
    view = Utils.findRequiredView(source, R.id.ll_play, "method 'controlVideo'");
    controlVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(32698);
        target.controlVideo();
        AppMethodBeat.o(32698);
      }
    });
    AppMethodBeat.o(32717);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(32726);
    // The local copy keeps the fragment reachable after this.target is cleared.
    VideoPlayerFragment target = this.target;
    if (target == null) {
      AppMethodBeat.o(32726);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.easyVideoPlayer = null;
    target.rlToolbar = null;
    target.ivPlay = null;
    target.viewBottom = null;

    // Removing the listeners drops their captured reference to the fragment, so the views no
    // longer keep it alive.
    playView.setOnClickListener(null);
    playView = null;
    backView.setOnClickListener(null);
    backView = null;
    useVideoView.setOnClickListener(null);
    useVideoView = null;
    controlVideoView.setOnClickListener(null);
    controlVideoView = null;
    AppMethodBeat.o(32726);
  }
}
