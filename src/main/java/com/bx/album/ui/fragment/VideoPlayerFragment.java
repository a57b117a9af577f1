/*
 * Previews a recorded video described by a CropParam and returns the user's choice to the hosting
 * activity through PickCallback. initViews reads the arguments, points EasyVideoPlayer at
 * cropParam.videoPath and sizes the toolbar and bottom area from the video's dimensions. onResume
 * resets the player and, on its first run, loadVideo records the path and triggers a media scan.
 * Tapping "use video" sets useRequested, and the result (path plus player duration) is delivered
 * by whichever of clickUseVideo or loadVideo runs second, gated by the loaded and useRequested
 * flags. Back reports null to the callback.
 */
package com.bx.album.ui.fragment;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.R;
import com.bx.album.R2;
import com.bx.album.ui.CropParam;
import com.bx.album.ui.PickCallback;
import com.bx.core.base.LegacyBaseFragment;
import com.bx.core.utils.AndroidUtil;
import com.bx.media.easyvideo.EasyVideoCallback;
import com.bx.media.easyvideo.EasyVideoPlayer;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

import java.io.File;

public class VideoPlayerFragment extends LegacyBaseFragment implements EasyVideoCallback {

  @BindView(R2.id.easy_video_player)
  EasyVideoPlayer easyVideoPlayer;

  @BindView(R2.id.iv_play)
  ImageView ivPlay;

  @BindView(R2.id.view_bottom)
  View viewBottom;

  @BindView(R2.id.rl_toolbar)
  RelativeLayout rlToolbar;

  /**
   * Parsed from the JSON in cropParam.size; when parsing yields null, the default toolbar height
   * is used.
   */
  private Camera.Size videoSize;

  /**
   * Stays null until loadVideo copies it from cropParam, so deliverResult only sends a real path
   * after loading.
   */
  private String videoPath;

  private CropParam cropParam;

  private PickCallback callback;

  /**
   * Set only when videoSize is known: the toolbar_height dimension divided by the screen height.
   */
  private float toolbarRatio;

  private Point screenSize;

  /**
   * Set at the start of loadVideo so the load happens only once across repeated onResume calls.
   */
  private boolean loaded = false;

  /**
   * Records a "use video" tap made before loading finished, so loadVideo can deliver the result
   * afterwards.
   */
  private boolean useRequested = false;

  /**
   * Arguments are stored under the key "crop_param" that readArguments reads back, so fragments
   * made without this factory have no CropParam.
   */
  public static VideoPlayerFragment newInstance(CropParam cropParam) {
    AppMethodBeat.i(32583);

    Bundle args = new Bundle();
    args.putSerializable("crop_param", cropParam);
    VideoPlayerFragment fragment = new VideoPlayerFragment();
    fragment.setArguments(args);

    AppMethodBeat.o(32583);
    return fragment;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_video_player;
  }

  protected void readArguments() {
    AppMethodBeat.i(32590);

    updateScreenSize();

    cropParam = (CropParam) getArguments().getSerializable("crop_param");
    // Casting the host activity means any activity that does not implement PickCallback fails here
    // with a ClassCastException.
    callback = (PickCallback) getActivity();

    AppMethodBeat.o(32590);
  }

  @Override protected void initViews() {
    AppMethodBeat.i(32616);

    readArguments();

    // Without a CropParam the player is left unconfigured and the toolbar and bottom heights keep
    // their layout values.
    if (cropParam == null) {
      AppMethodBeat.o(32616);
      return;
    }

    easyVideoPlayer.setCallback(this);
    easyVideoPlayer.setThemeColor(getResources().getColor(R.color.theme_color));
    easyVideoPlayer.setPlayDrawableRes(R.drawable.ic_video_play);
    easyVideoPlayer.setPauseAndRestartDrawableRes(R.drawable.ic_video_pause, R.drawable.ic_video_restart);
    easyVideoPlayer.setSource(Uri.parse(cropParam.videoPath));

    int statusBarHeight = StatusBarHelper.getStatusBarHeight((Context) getActivity());
    int toolbarHeight;

    // Size the toolbar and the bottom area around the video scaled to the screen width.
    videoSize = new Gson().fromJson(cropParam.size, Camera.Size.class);
    if (videoSize == null) {
      toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    } else {
      // With a 1080-px-wide screen and a 1280x720 video this gives 1080 * 1280 / 720 = 1920; width
      // over height stretches the video to the screen width in portrait.
      int videoViewHeight =
          (int) (DensityUtils2.getScreenWidth() * ((float) videoSize.width / videoSize.height));
      // For example, with a 2340-px screen and an 80-px status bar: (2340 - 1920 - 80) / 2 = 170
      // px of spare space above the video.
      int toolbarTopSpare = (DensityUtils2.getScreenHeight() - videoViewHeight - statusBarHeight) / 2;
      toolbarRatio =
          (float) getResources().getDimensionPixelSize(R.dimen.toolbar_height) / DensityUtils2.getScreenHeight();
      // With a 144-px toolbar_height: 144 / 2340 ≈ 0.0615, 1920 * 0.0615 → 118, plus 170 gives a
      // 288-px toolbar.
      toolbarHeight = (int) (videoViewHeight * toolbarRatio) + toolbarTopSpare;
    }
    // This subtracts the screen width, not videoViewHeight, so with the numbers above it gives
    // 2340 - 1080 - 288 - 80 = 892 px.
    int bottomHeight =
        DensityUtils2.getScreenHeight() - DensityUtils2.getScreenWidth() - toolbarHeight - statusBarHeight;

    rlToolbar.getLayoutParams().height = toolbarHeight;
    viewBottom.getLayoutParams().height = bottomHeight;

    AppMethodBeat.o(32616);
  }

  /**
   * Reuses one Point and refills it from the default display each time.
   */
  private void updateScreenSize() {
    AppMethodBeat.i(32620);

    if (screenSize == null) {
      screenSize = new Point();
    }
    getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);

    AppMethodBeat.o(32620);
  }

  @OnClick(R2.id.iv_back)
  public void back() {
    AppMethodBeat.i(32623);

    if (callback == null) {
      AppMethodBeat.o(32623);
      return;
    }
    // A null selection tells the host that the user left without picking the video.
    callback.onSelected(null);

    AppMethodBeat.o(32623);
  }

  @OnClick(R2.id.iv_play)
  public void play() {
    AppMethodBeat.i(32626);
    if (!easyVideoPlayer.isPlaying()) {
      easyVideoPlayer.start();
    }
    AppMethodBeat.o(32626);
  }

  /**
   * Playback is stopped before the result goes out; if loading has not happened yet, the request
   * is remembered and loadVideo delivers it.
   */
  @OnClick(R2.id.tv_use_video)
  public void clickUseVideo() {
    AppMethodBeat.i(32634);

    if (easyVideoPlayer.isPlaying()) {
      easyVideoPlayer.stop();
    }

    useRequested = true;

    if (loaded) {
      deliverResult();
    }

    AppMethodBeat.o(32634);
  }

  private void deliverResult() {
    AppMethodBeat.i(32638);

    if (callback != null) {
      // Sends the loaded path with the player's current duration; nothing happens if no callback
      // is attached.
      callback.onSelectedAt(videoPath, easyVideoPlayer.getDuration());
    }

    AppMethodBeat.o(32638);
  }

  /**
   * Toggles playback and keeps the play icon shown exactly when the video is not playing.
   */
  @OnClick(R2.id.ll_play)
  public void controlVideo() {
    AppMethodBeat.i(32642);

    if (easyVideoPlayer.isPlaying()) {
      easyVideoPlayer.pause();
      ivPlay.setVisibility(View.VISIBLE);
    } else {
      easyVideoPlayer.start();
      ivPlay.setVisibility(View.GONE);
    }

    AppMethodBeat.o(32642);
  }

  @Override public void onResume() {
    AppMethodBeat.i(32645);

    super.onResume();
    // Each resume starts from a reset player with the play icon visible, while the load step still
    // runs only once.
    easyVideoPlayer.reset();
    ivPlay.setVisibility(View.VISIBLE);

    if (!loaded) {
      loadVideo();
    }

    AppMethodBeat.o(32645);
  }

  @Override public void onPause() {
    AppMethodBeat.i(32648);

    super.onPause();
    if (easyVideoPlayer.isPlaying()) {
      easyVideoPlayer.pause();
    }

    AppMethodBeat.o(32648);
  }

  private void loadVideo() {
    AppMethodBeat.i(32655);

    loaded = true;

    videoPath = cropParam.videoPath;

    // The file URI is passed to scanMediaFile once, on the first load.
    AndroidUtil.scanMediaFile(Uri.fromFile(new File(videoPath)));

    // Completes a "use video" tap that arrived before loading.
    if (useRequested) {
      deliverResult();
    }

    AppMethodBeat.o(32655);
  }

  @Override public void onDestroyView() {
    AppMethodBeat.i(32657);

    super.onDestroyView();

    AppMethodBeat.o(32657);
  }

  @Override
  public void onBuffering(int percent) {

  }

  /**
   * Hides the play icon however playback was started, so it stays in step with controlVideo and
   * play.
   */
  @Override
  public void onStarted(EasyVideoPlayer easyVideoPlayer) {
    AppMethodBeat.i(32659);
    ivPlay.setVisibility(View.GONE);
    AppMethodBeat.o(32659);
  }

  /**
   * Retry, error, pause, submit and prepare events cause no UI change here.
   */
  @Override
  public void onRetry(EasyVideoPlayer easyVideoPlayer, Uri uri) {

  }

  @Override
  public void onError(EasyVideoPlayer easyVideoPlayer, Exception e) {

  }

  @Override
  public void onPaused(EasyVideoPlayer easyVideoPlayer) {

  }

  @Override
  public void onSubmit(EasyVideoPlayer easyVideoPlayer, Uri uri) {

  }

  @Override
  public void onPreparing(EasyVideoPlayer easyVideoPlayer) {

  }

  @Override
  public void onPrepared(EasyVideoPlayer easyVideoPlayer) {

  }

  /**
   * Shows the play icon again when the video ends, so the user can restart it.
   */
  @Override
  public void onCompletion(EasyVideoPlayer easyVideoPlayer) {
    AppMethodBeat.i(32667);
    ivPlay.setVisibility(View.VISIBLE);
    AppMethodBeat.o(32667);
  }
}
