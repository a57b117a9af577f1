/*
 * Full-screen activity that plays one album video and lets the user pick either a crop range
 * (activity type 0) or a cover frame (type 1) before finishing. onCreate reads the item and mode
 * from the launching intent, and initViews sets up the VideoTextureView and starts loading. In
 * crop mode a 100 ms polling timer sends playback back to startPosition once it passes
 * endPosition. The crop button launches a crop or cover activity whose result updates
 * startPosition, endPosition and cropSeekBarOffset. The player is released in onPause and rebuilt
 * in onResume, and the finish button returns the range as an activity result or routes to a
 * configured path.
 */
package com.velvatra.android.luxalbum.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.MediaPathUtils;
import com.bx.imagepicker.imagepick.video.VideoCoverActivity;
import com.bx.imagepicker.imagepick.video.VideoCropActivity;
import com.bx.imagepicker.imagepick.video.VideoCropSeekBarBean;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import schedulers.RxSchedulers2;

import java.util.concurrent.TimeUnit;

public class VideoEditActivity extends BaseAppCompatActivity {

    /**
     * Shared by the crop and the cover activity, so onActivityResult handles both results the same
     * way.
     */
    private static final int REQ_CROP_VIDEO = 0x2001;
    private static final int INTERVAL_SEEK_TO_START = 100;
    /**
     * Result code that finishWithResult sends instead of RESULT_OK.
     */
    private static final int RESULT_CODE_PICK_VIDEO = 122;

    @BindView(R2.id.videoTextureView)
    VideoTextureView videoTextureView;
    @BindView(R2.id.playIcon)
    ImageView playIcon;
    @BindView(R2.id.crop)
    TextView crop;
	
    /**
     * Set when non-looping cover playback ends; the next tap on the video then rewinds to 0 before
     * resuming.
     */
    private boolean playbackCompleted;
    /**
     * startPosition and endPosition bound the crop range. endPosition starts as the item's
     * duration, and crop results replace both. An endPosition of 0 turns off the loop check in
     * startPositionTimer.
     */
    private long startPosition;
    private long endPosition;
    private AlbumItem albumItem;

    private int activityType;
    private VideoCropSeekBarBean cropSeekBarOffset;//记录上次打开的位置

    /**
     * Handle to the polling timer; it is disposed before a new timer starts and in onDestroy so
     * the interval stops ticking.
     */
    private Disposable loadSubscription;
    private MediaTranscoderGL mediaTranscoder; // for release

    /**
     * Set only by onPause after it releases the player, telling onResume that it must rebuild the
     * player.
     */
    private boolean releasedOnPause;
    @BindView(R2.id.toolbar)
    FrameLayout mToolbar;

    @Override
    protected int getLayoutId() {
        return AlbumIds.Layout.videoEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(76518);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The extras are read before super.onCreate, so activityType and albumItem are already set
        // for the setup initViews does. Without an intent, activityType stays 0, no transcoder is
        // created and albumItem stays null.
        if (getIntent() != null) {
            albumItem = getIntent().getParcelableExtra("DATA");
            cropSeekBarOffset = getIntent().getParcelableExtra("crop_seekbar_offset");
            activityType = getIntent().getIntExtra("activity_type_key"
                    , 0);
            // type 0: crop, type 1: cover
            if (activityType == 0) {
                mediaTranscoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            }
        }
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(76518);
    }

    private void adjustToolbarHeight() {
        AppMethodBeat.i(76529);
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        // Toolbar height is the status bar height plus 44 dp. For example, a 72 px status bar and
        // 132 px for 44 dp give a 204 px toolbar.
        layoutParams.height = StatusBarHelper.getStatusBarHeight(this)+ DensityUtils2.dpToPx(44f);
        mToolbar.setLayoutParams(layoutParams);
        AppMethodBeat.o(76529);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(76553);
        super.initViews();
        adjustToolbarHeight();
        // In cover mode the button gets the cover-selection text and icon. In crop mode it is
        // shown only when SelectionConfig enables video cropping.
        if (activityType == 1) {
            crop.setText("选择封面");
            crop.setCompoundDrawablesWithIntrinsicBounds(0, AlbumIds.Drawable.coverIcon, 0, 0);
        } else {
            crop.setVisibility(SelectionConfig.getInstance().enableCropVideo ? View.VISIBLE : View.GONE);
        }

        // With no album item the player is never built and the crop timer never starts.
        if (albumItem != null) {
            endPosition = albumItem.duration;
            setupVideoPlayer();
            loadVideoSource();
            if (activityType == 0) {
                startPositionTimer();
            }
        }
        AppMethodBeat.o(76553);
    }

    private void setupVideoPlayer() {
        AppMethodBeat.i(76575);
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        videoTextureView.initialize(mediaPlayerOptions);
        videoTextureView.setVideoScalingMode(1);
        // The listener drives playback: onPrepared starts the video after prepareAsync finishes,
        // and onCompletion shows the play icon again.
        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                AppMethodBeat.i(76441);
                if (videoTextureView != null) {
                    // In crop mode each prepare first seeks to startPosition, so a player rebuilt
                    // in onResume restarts at the crop start rather than at 0.
                    if (activityType == 0) {
                        videoTextureView.seekTo((int) startPosition);
                    }
                    videoTextureView.start();
                }
                AppMethodBeat.o(76441);
            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(76451);
                switch (what) {
                    case 401:
                        break;
                    case 402:
                        break;
                    case 403:
                        if (videoTextureView != null) {
                            videoTextureView.post(() -> {
                            });
                        }
                        break;
                }
                AppMethodBeat.o(76451);
            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(76457);
                // Recorded so that a tap on the finished video in cover mode restarts it from the
                // beginning.
                playbackCompleted = true;
                playIcon.setVisibility(View.VISIBLE);
                AppMethodBeat.o(76457);
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });
        videoTextureView.setKeepScreenOn(true);
        // Crop mode loops so the range keeps replaying. Cover mode plays once and uses
        // onCompletion with playbackCompleted to restart.
        if (activityType == 0) {
            videoTextureView.setLooping(true);
        } else if (activityType == 1) {
            videoTextureView.setLooping(false);
        }
        AppMethodBeat.o(76575);
    }

    private void loadVideoSource() {
        AppMethodBeat.i(76581);
        // Only a player that is not playing gets a new data source. prepareAsync does not block,
        // and onPrepared later starts playback.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(MediaPathUtils.toPath(this, albumItem.uri),
                    3);
            videoTextureView.prepareAsync();
            playIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(76581);
    }

    private void pausePlayback() {
        AppMethodBeat.i(76590);
        // Pause and resume both check isPlaying first, so repeated calls change nothing and the
        // play icon keeps matching the player state.
        if (videoTextureView != null && videoTextureView.isPlaying()) {
            videoTextureView.pause();
            playIcon.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(76590);
    }

    private void resumePlayback() {
        AppMethodBeat.i(76597);
        if (videoTextureView != null && !videoTextureView.isPlaying()) {
            videoTextureView.start();
            playIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(76597);
    }

    @OnClick({R2.id.videoTextureView, R2.id.crop, R2.id.text, R2.id.finish, R2.id.toolbar, R2.id.back})
    public void onViewClicked(View view) {
        AppMethodBeat.i(76639);
        int id = view.getId();
        if (id == AlbumIds.Id.videoTextureView) {
            if (videoTextureView != null) {
                if (videoTextureView.isPlaying()) {
                    pausePlayback();
                } else {
                    // A finished cover-mode video has its flag cleared and is rewound to 0 before
                    // resuming.
                    if (activityType == 1 && playbackCompleted) {
                        playbackCompleted = false;
                        videoTextureView.seekTo(0);
                        resumePlayback();
                        playIcon.setVisibility(View.GONE);
                    } else {
                        resumePlayback();
                    }
                }
            }
        } else if (id == AlbumIds.Id.crop) {
            // Crop mode passes the current range and a preview flag. It adds the seek bar offsets
            // from the previous crop only when a crop result has supplied them.
            if (activityType == 0) {
                Intent intent = new Intent(this, VideoCropActivity.class);
                intent.putExtra("DATA", albumItem);
                intent.putExtra("start_position_key", startPosition);
                intent.putExtra("end_position_key", endPosition);
                intent.putExtra("is_from_preview", true);
                if (cropSeekBarOffset != null) {
                    intent.putExtra("crop_seekbar_offset", cropSeekBarOffset);
                }
                startActivityForResult(intent, REQ_CROP_VIDEO);
            } else if (activityType == 1) {
                Intent intent = new Intent(this, VideoCoverActivity.class);
                intent.putExtra("start_position_key", startPosition);
                intent.putExtra("DATA", albumItem);
                startActivityForResult(intent, REQ_CROP_VIDEO);
            }
        } else if (id == AlbumIds.Id.finish) {
            // Without an album item, finish closes with no new result; otherwise navigateOrFinish
            // decides how to return the range. Toolbar and text clicks also reach this method but
            // match no branch, so they do nothing.
            if (albumItem != null) {
                navigateOrFinish();
            } else {
                finish();
            }
        } else if (id == AlbumIds.Id.back) {
            onBackPressed();
        }
        AppMethodBeat.o(76639);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(76653);
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent becomes this activity's RESULT_OK result at once, and it stays
        // unless finishWithResult or navigateOrFinish later sets another. Missing extras fall back
        // to 0, so a result without end_position_key disables the loop check.
        if (requestCode == REQ_CROP_VIDEO && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            if (data != null) {
                startPosition = data.getLongExtra("start_position_key", 0);
                endPosition = data.getLongExtra("end_position_key", 0);
                cropSeekBarOffset = data.getParcelableExtra("crop_seekbar_offset");
                // Only crop mode jumps to the new start; cover mode keeps its current position.
                if (activityType == 0 && videoTextureView != null) {
                    videoTextureView.seekTo((int) startPosition);
                }
            }
        }
        AppMethodBeat.o(76653);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(76663);
        super.onPause();
        // The player is released on every pause, and releasedOnPause tells onResume to run setup
        // and loading again.
        if (videoTextureView != null) {
            videoTextureView.release();
            releasedOnPause = true;
        }
        AppMethodBeat.o(76663);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(76671);
        super.onResume();
        // Without the flag the first onResume would build the player a second time after
        // initViews.
        if (videoTextureView != null && releasedOnPause && albumItem != null) {
            releasedOnPause = false;
            setupVideoPlayer();
            loadVideoSource();
        }
        AppMethodBeat.o(76671);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(76682);
        super.onDestroy();
        // Disposing stops the interval, so its lambda no longer touches the view after
        // destruction.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        if (mediaTranscoder != null) {
            mediaTranscoder.release();
        }
        AppMethodBeat.o(76682);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        AppMethodBeat.i(76688);
        super.onSaveInstanceState(savedInstanceState);
        if (mediaTranscoder != null) {
            mediaTranscoder.release();
        }
        AppMethodBeat.o(76688);
    }

    // Loops playback back to the crop start once the crop end is reached
    private void startPositionTimer() {
        AppMethodBeat.i(76695);
        // Any earlier timer is disposed first so that only one poll runs at a time.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }

        // Checks every INTERVAL_SEEK_TO_START (100 ms). Results are delivered on
        // AndroidSchedulers.mainThread() because the body touches the view.
        loadSubscription = Flowable.interval(INTERVAL_SEEK_TO_START, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers2.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    AppMethodBeat.i(76727);
                    // For example, with startPosition 2000 and endPosition 8000, a tick reading
                    // 8050 seeks back to 2000 and a tick reading 7950 does nothing. Playback can
                    // run past the end by up to one tick before it is pulled back.
                    if (videoTextureView != null && endPosition != 0
                            && videoTextureView.getCurrentPosition() >= endPosition) {
                        videoTextureView.seekTo((int) startPosition);
                    }
                    AppMethodBeat.o(76727);
                });
        AppMethodBeat.o(76695);
    }

    private void finishWithResult() {
        AppMethodBeat.i(76710);
        Intent intent = new Intent();
        // Both positions are cast from long to int, so values above Integer.MAX_VALUE would wrap.
        intent.putExtra("start", (int) startPosition);
        intent.putExtra("end", (int) endPosition);

        if (albumItem != null) {
            intent.putExtra("videoUrl", albumItem.getFilePath());
            intent.putExtra("videoFileUri", albumItem.cropUri);

            // Width and height come from VideoInfo.getVideoInfo and are 0 when neither the item
            // nor its file supplies them.
            VideoInfo videoInfo = VideoInfo.getVideoInfo(albumItem);
            intent.putExtra("videoWidth", videoInfo.videoWidth);
            intent.putExtra("videoHeight", videoInfo.videoHeight);
        }

        // Uses RESULT_CODE_PICK_VIDEO (122) rather than RESULT_OK, so the caller has to check for
        // that code to read these extras.
        setResult(RESULT_CODE_PICK_VIDEO, intent);
        finish();
        AppMethodBeat.o(76710);
    }

    private void navigateOrFinish() {
        AppMethodBeat.i(76718);
        // An empty placeholder route in SelectionConfig means there is no next screen, so the
        // range goes back to the caller as a result.
        if (TextUtils.isEmpty(SelectionConfig.getInstance().placeholder)) {
            finishWithResult();
            AppMethodBeat.o(76718);
            return;
        }

        // Otherwise ARouter sends the same start, end, path and crop URI to the routed screen, but
        // not the width and height that finishWithResult adds.
        ARouter.getInstance().build(SelectionConfig.getInstance().placeholder)
                .withInt("start", (int) startPosition)
                .withInt("end", (int) endPosition)
                .withString("videoUrl", albumItem.getFilePath())
                .withParcelable("videoFileUri", albumItem.cropUri)
                .navigation();
        setResult(Activity.RESULT_OK);
        // SelectionConfig is reset only after its placeholder has been used to build the route,
        // and before finish closes the screen.
        SelectionConfig.getInstance().reset();
        finish();
        AppMethodBeat.o(76718);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
