/*
 * Preview screen for a captured video. It reads a CropParam from its arguments, plays the file at
 * cropParam.videoPath in a LuxAlbumEasyVideoPlayer, and sizes the toolbar and bottom bar so a
 * square the width of the screen remains between them. The user's choice goes to the host
 * activity, which must implement CaptureListener. Player callbacks show and hide the play overlay.
 * The use button and loadVideoFile share two flags, so onVideoPicked fires whether the tap comes
 * before or after the video is loaded.
 */
package com.velvatra.android.luxalbum.video.capture;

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

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

import java.io.File;

public class VideoPlayerFragment extends BaseVideoFragment implements VideoPlayerCallback {

    @BindView(R2.id.view_bottom)
    View viewBottom;

    @BindView(R2.id.player)
    LuxAlbumEasyVideoPlayer easyVideoPlayer;

    @BindView(R2.id.iv_play)
    ImageView ivPlay;

    @BindView(R2.id.rl_toolbar)
    RelativeLayout rlToolbar;
    private CropParam cropParam;
    private CaptureListener callback;

    private float aspectRatio;
    private Point screenSize;
    private Camera.Size videoSize;

    /**
     * Set by loadVideoFile on the first onResume; it stops a reload and tells clickUseVideo
     * whether videoPath is ready.
     */
    private boolean videoLoaded = false;
    private String videoPath;

    /**
     * Keeps a use tap made before loading, so loadVideoFile can deliver it later.
     */
    private boolean useVideoRequested = false;

    /**
     * The CropParam is stored as a Serializable in the arguments Bundle, so it survives recreation
     * of the fragment.
     */
    public static VideoPlayerFragment newInstance(CropParam cropParam) {
        AppMethodBeat.i(79038);
        Bundle args = new Bundle();
        args.putSerializable("crop_param", cropParam);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(79038);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return AlbumIds.Layout2.fragment_video_player;
    }

    protected void readArguments() {
        AppMethodBeat.i(79045);
        setupDisplaySize();
        // Expects the fragment to be built through newInstance; without arguments, getArguments
        // returns null.
        cropParam = (CropParam) getArguments().getSerializable("crop_param");
        // The cast throws ClassCastException if the host activity does not implement
        // CaptureListener.
        callback = (CaptureListener) getActivity();
        AppMethodBeat.o(79045);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(79088);
        readArguments();
        // A missing crop_param leaves the player unconfigured and the bars at their layout
        // heights.
        if (cropParam == null) {
            AppMethodBeat.o(79088);
            return;
        }
        easyVideoPlayer.setCallback(this);
        easyVideoPlayer.setThemeColor(getResources().getColor(AlbumIds.color.video_player_theme));
        easyVideoPlayer.setPlayDrawableRes(AlbumIds.drawable.ic_video_play);
        easyVideoPlayer.setControlDrawables(AlbumIds.drawable.ic_player_play, AlbumIds.drawable.ic_player_pause);

        easyVideoPlayer.setSource(Uri.parse(cropParam.videoPath));

        //calculate toolbar & bottom view height
        int statusBarHeight = StatusBarHelper.getStatusBarHeight((Context) getActivity());
        int toolbarHeight;
        // cropParam.size is JSON with width and height fields; Gson returns null for a null
        // string, which selects the default toolbar height.
        videoSize = new Gson().fromJson(cropParam.size, Camera.Size.class);
        if (videoSize == null) {
            toolbarHeight = getResources().getDimensionPixelSize(AlbumIds.dimen.toolbar_height);
        } else {
            // Scales the screen width by the size's width-to-height ratio: a 1080-wide screen with
            // a 1920x1080 size gives 1080 * 1920/1080 = 1920.
            int height = (int) (DensityUtils2.getScreenWidth() * ((float) videoSize.width / (float) videoSize.height));
            // Half of the screen height left after that height and the status bar: with a 2340
            // screen and an 80 px status bar, (2340 - 1920 - 80) / 2 = 170.
            int videoMarginLeft = (DensityUtils2.getScreenHeight() - height - statusBarHeight) / 2;
            aspectRatio = (float) getResources().getDimensionPixelSize(AlbumIds.dimen.toolbar_height) / (float) DensityUtils2.getScreenHeight();
            // aspectRatio is the default toolbar height as a fraction of the screen height; with
            // 168 px that is 168/2340 ≈ 0.0718, so the toolbar gets (int)(1920 * 0.0718) + 170 =
            // 137 + 170 = 307.
            toolbarHeight = (int) (height * aspectRatio) + videoMarginLeft;
        }

        // The bottom view takes what remains after a square of screen width, the toolbar and the
        // status bar: 2340 - 1080 - 307 - 80 = 873.
        int bottomHeight = DensityUtils2.getScreenHeight() - DensityUtils2.getScreenWidth() - toolbarHeight - statusBarHeight;

        rlToolbar.getLayoutParams().height = toolbarHeight;
        viewBottom.getLayoutParams().height = bottomHeight;

        AppMethodBeat.o(79088);
    }

    private void setupDisplaySize() {
        AppMethodBeat.i(79095);
        if (screenSize == null) {
            screenSize = new Point();
        }
        // Fills the reused screenSize Point with the current display size.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        AppMethodBeat.o(79095);
    }

    @OnClick(R2.id.iv_back)
    public void back() {
        AppMethodBeat.i(79098);
        if (callback == null) {
            AppMethodBeat.o(79098);
            return;
        }
        // Back is reported as onVideoPathChosen with a null path.
        callback.onVideoPathChosen(null);
        AppMethodBeat.o(79098);
    }

    @OnClick(R2.id.iv_play)
    public void play() {
        AppMethodBeat.i(79100);
        // Only starts playback; onStarted hides the overlay once the player reports that it
        // started.
        if (!easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.start();
        }
        AppMethodBeat.o(79100);
    }

    @OnClick(R2.id.tv_use)
    public void clickUseVideo() {
        AppMethodBeat.i(79108);
        // Stops playback before handing the video off; if the file is not loaded yet, the request
        // is kept so loadVideoFile can deliver it.
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.stop();
        }
        useVideoRequested = true;
        if (videoLoaded) {
            notifyVideoPicked();
        }
        AppMethodBeat.o(79108);
    }

    private void notifyVideoPicked() {
        AppMethodBeat.i(79114);
        // Copies callback to a local so the null check and the call use the same reference.
        CaptureListener callback = this.callback;
        if (callback != null) {
            callback.onVideoPicked(videoPath, easyVideoPlayer.getDuration());
        }
        AppMethodBeat.o(79114);
    }

    @OnClick(R2.id.rl_player)
    public void controlVideo() {
        AppMethodBeat.i(79121);
        // Toggles playback from a tap on the player area and sets the overlay at once, without
        // waiting for onStarted or onPaused.
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.pause();
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            easyVideoPlayer.start();
            ivPlay.setVisibility(View.GONE);
        }
        AppMethodBeat.o(79121);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(79127);
        super.onResume();
        // Each resume shows the controls and overlay again, since onPause paused playback.
        easyVideoPlayer.showControls();
        ivPlay.setVisibility(View.VISIBLE);
        if (!videoLoaded) {
            loadVideoFile();
        }
        AppMethodBeat.o(79127);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(79133);
        super.onPause();
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.pause();
        }
        AppMethodBeat.o(79133);
    }

    private void loadVideoFile() {
        AppMethodBeat.i(79140);
        // Marked loaded before the scan, so a later resume never repeats it.
        videoLoaded = true;
        videoPath = cropParam.videoPath;
        // Asks the media scanner to index the file in the media store.
        MediaUtils.scanMediaFile(Uri.fromFile(new File(videoPath)));
        // Delivers a use tap that arrived before loading.
        if (useVideoRequested) {
            notifyVideoPicked();
        }

        AppMethodBeat.o(79140);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(79143);
        super.onDestroyView();
        AppMethodBeat.o(79143);
    }

    @Override
    public void onStarted(LuxAlbumEasyVideoPlayer player) {
        AppMethodBeat.i(79147);
        ivPlay.setVisibility(View.GONE);
        AppMethodBeat.o(79147);
    }

    @Override
    public void onPaused(LuxAlbumEasyVideoPlayer player) {
        AppMethodBeat.i(79163);
        ivPlay.setVisibility(View.VISIBLE);
        AppMethodBeat.o(79163);
    }

    /**
     * This callback and the ones below need no handling here.
     */
    @Override
    public void onPrepared(LuxAlbumEasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(LuxAlbumEasyVideoPlayer player) {

    }

    @Override
    public void onError(LuxAlbumEasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(LuxAlbumEasyVideoPlayer player) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSourceSet(LuxAlbumEasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSourceLoaded(LuxAlbumEasyVideoPlayer player, Uri source) {

    }
}
