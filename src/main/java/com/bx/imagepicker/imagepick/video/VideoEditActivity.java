/*
 * Previews a picked video and offers either trimming or a delete/cover mode, chosen by the integer
 * "activity_type_key" extra. In type 0 the view loops, and a 100 ms timer seeks back to
 * startPosition whenever playback passes endPosition. Done in type 0 either returns the original
 * item or transcodes the chosen range to an mp4 in the crop cache directory and routes to the
 * timeline screen. In type 1 looping is off, and the Done item and crop button are hidden while
 * delete is shown. Child screens report back through request code 8193 and update the range and
 * seek bar state held here. Playback is released in onPause and rebuilt in onResume.
 */
package com.bx.imagepicker.imagepick.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscodePercentageListener;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.MediaTranscoderListener;
import android.slkmedia.mediaeditengine.MediaTranscoderOptions;
import android.slkmedia.mediaeditengine.VideoFileUtils;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.imagepicker.R2;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.util.CacheDirUtils;
import com.bx.imagepicker.imagepick.util.PlayerOptionsFactory;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.widget.BxProgressView;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import app.player.DelegateFactory;
import app.player.VideoDelegate;

import app.alrilix.PickerResources;

import imagepicker.selection.SelectionManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.device.info.FileHelper;
import log.Logger;

public class VideoEditActivity extends BaseAppCompatActivity {
    @BindView(R2.id.toolbar)
    LuxToolbar toolbar;
    @BindView(R2.id.video_view)
    VideoTextureView videoTextureView;
    @BindView(R2.id.play_icon)
    ImageView playIcon;
    @BindView(R2.id.delete)
    TextView delete;
    @BindView(R2.id.crop)
    TextView crop;
    @BindView(R2.id.loading_masker)
    RelativeLayout loadingMasker;
    @BindView(R2.id.bx_progress)
    BxProgressView bxProgress;
    /**
     * 0 enables trimming (transcoder, looping, range timer) and 1 enables the delete/cover mode; a
     * missing extra means 0.
     */
    private int activityType;
    /**
     * Set only when onPause releases the player, so onResume rebuilds playback after a real pause
     * and not on the first resume.
     */
    private boolean wasPaused;
    /**
     * Set by onCompletion; in type 1, which does not loop, a tap on the video consumes it to
     * restart from 0.
     */
    private boolean completed;
    private String sourceType;
    SelectionManager helper;
    private AlbumItem albumItem;
    private MediaTranscoderGL transcoder;
    /**
     * The 100 ms range timer; it is disposed before being replaced and again in onDestroy.
     */
    private io.reactivex.disposables.Disposable subscription;
    /**
     * The trim range in milliseconds, passed to the transcoder as startPosMs/endPosMs. An
     * endPosition of 0 means no end bound, both for the timer and for Done.
     */
    private long startPosition;
    private long endPosition;
    /**
     * Passed to the crop screen unchanged and replaced from its result; it may be null.
     */
    private VideoCropSeekBarBean cropSeekBarOffset;
    private VideoDelegate player;

    /**
     * The player delegate is created with the activity, so it exists before any lifecycle callback
     * or view setup uses it.
     */
    public VideoEditActivity() {
        AppMethodBeat.i(28126);
        this.player = DelegateFactory.createVideoDelegate();
        AppMethodBeat.o(28126);
    }

    @Override
    protected int getLayoutId() {
        return PickerResources.PickerLayout.activity_video_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(28163);
        StatusBarHelper.INSTANCE.setLightMode(this);
        // Extras are copied into fields before super.onCreate, so they are already set for
        // anything the base class runs during creation.
        if (getIntent() != null) {
            helper = new SelectionManager(this);
            Bundle extras = getIntent().getExtras();
            sourceType = getIntent().getStringExtra("sourceType");
            // Selection state is restored from the same extras; it is saved again into the bundle
            // sent with the timeline route.
            helper.restoreState(extras);

            if (extras != null) {
                albumItem = extras.getParcelable("DATA");
            }
            startPosition = getIntent().getLongExtra("start_position_key", 0);
            endPosition = getIntent().getLongExtra("end_position_key", 0);
            cropSeekBarOffset = getIntent().getParcelableExtra("crop_seekbar_offset");
            activityType = getIntent().getIntExtra("activity_type_key", 0);
            // Only type 0 builds the transcoder up front; startTranscode still creates one lazily
            // if it is null.
            if (activityType == 0) {
                transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            }
        }
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(28163);
    }

    private void initToolbar() {
        AppMethodBeat.i(28185);
        toolbar.setImmersionType(1);
        View doneLayout = LayoutInflater.from(this).inflate(PickerResources.PickerLayout.layout_toolbar_done, null);
        ((LuxButton) doneLayout.findViewById(PickerResources.PickerId.done_button)).setText("完成");

        toolbar.addLeftItem(new ToolbarItem(1, PickerResources.PickerString.toolbar_back)
                .setTextColor(ColorUtils.getColor(PickerResources.PickerString.toolbar_back_color))
                .setOnClickListener(v -> {
                    onBackClicked(v);
                }))
                .addRightItem(new ToolbarItem(2, doneLayout)
                        .setOnClickListener(v -> onDoneClicked(v)));
        AppMethodBeat.o(28185);
    }

    private void onBackClicked(View v) {
        AppMethodBeat.i(28464);
        onBackPressed();
        AppMethodBeat.o(28464);
    }

    private void onDoneClicked(View v) {
        AppMethodBeat.i(28461);
        if (albumItem != null) {
            // Transcodes only when a real sub-range was chosen. With a duration of 15000, start 0
            // with end 0 or 15000 returns the original item, while start 2000, or start 0 with end
            // 10000, transcodes. Without an item the screen just closes.
            if (startPosition != 0 || !(endPosition == albumItem.duration || endPosition == 0)) {
                startTranscode();
            } else {
                returnResult();
            }
        } else {
            finish();
        }
        AppMethodBeat.o(28461);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(28205);
        super.initViews();
        initToolbar();
        // Type 1 relabels the crop button for cover selection but then hides it. It also hides the
        // Done item, the only right item initToolbar adds, leaving delete as the visible action.
        if (activityType == 1) {
            delete.setVisibility(View.VISIBLE);
            crop.setText("选择封面");
            ToolbarItem rightItem = toolbar.getRightItem(0);
            if (rightItem != null) {
                rightItem.setVisibility(View.GONE);
            }
            crop.setCompoundDrawablesWithIntrinsicBounds(0, PickerResources.PickerDrawable.ic_select_cover, 0, 0);
            crop.setVisibility(View.GONE);
        }
        if (albumItem != null) {
            setupVideoView();
            preparePlayback();

            // Only trim mode needs the timer that keeps playback inside the range.
            if (activityType == 0) {
                startProgressTimer();
            }
        }
        AppMethodBeat.o(28205);
    }

    private void setupVideoView() {
        AppMethodBeat.i(28224);
        // Runs on every call, including the one from onResume: it hides the masker, re-initializes
        // the texture view and binds it to the player again.
        loadingMasker.setVisibility(View.GONE);

        videoTextureView.setEnabled(true);
        videoTextureView.initialize(PlayerOptionsFactory.createPlayerOptions());
        player.setVideoView(videoTextureView);
        videoTextureView.setVideoScalingMode(1);

        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                AppMethodBeat.i(27979);
                // The seek and start are posted with runOnUiThread, so they run on the UI thread
                // whatever thread delivers onPrepared.
                VideoEditActivity.this.runOnUiThread(() -> this.prepareStartPosition());
                AppMethodBeat.o(27979);
            }

            private void prepareStartPosition() {
                AppMethodBeat.i(28024);
                if (VideoEditActivity.this.videoTextureView != null) {
                    // Only trim mode seeks before starting, so the first frames shown are from the
                    // chosen range; startPlayback gets false here, while taps pass true.
                    if (VideoEditActivity.this.activityType == 0) {
                        VideoEditActivity.this.videoTextureView.seekTo((int) VideoEditActivity.this.startPosition);
                    }
                    VideoEditActivity.this.startPlayback(false);
                }
                AppMethodBeat.o(28024);
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(27991);
                switch (what) {
                    case 401:
                        break;
                    case 402:
                        break;
                    case 403:
                        if (VideoEditActivity.this.videoTextureView != null) {
                            VideoEditActivity.this.videoTextureView.post(() -> doNothing());
                        }
                        break;
                    default:
                        break;
                }
                AppMethodBeat.o(27991);
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(27996);
                // completed is written on the callback thread; only the icon change is posted to
                // the UI thread.
                VideoEditActivity.this.completed = true;
                VideoEditActivity.this.runOnUiThread(() -> this.showPlayIcon());
                AppMethodBeat.o(27996);
            }

            private void showPlayIcon() {
                AppMethodBeat.i(28009);
                VideoEditActivity.this.playIcon.setVisibility(View.VISIBLE);
                AppMethodBeat.o(28009);
            }

            @Override
            public void onError(int what, int extra) {
            }

            private void doNothing() {

            }
        });

        videoTextureView.setKeepScreenOn(true);
        // Type 0 loops the whole file and lets the timer enforce the range, while type 1 plays
        // once and relies on completed for replay. Other type values leave looping untouched.
        if (activityType == 0) {
            videoTextureView.setLooping(true);
        } else if (activityType == 1) {
            videoTextureView.setLooping(false);
        }

        AppMethodBeat.o(28224);
    }

    private void preparePlayback() {
        AppMethodBeat.i(28236);
        // Prepares only when a path exists and nothing is already playing; otherwise it only logs,
        // and playIcon keeps its current state.
        if (albumItem != null && !TextUtils.isEmpty(albumItem.getFilePath()) && !videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(albumItem.getFilePath(), 3);

            videoTextureView.prepareAsync();
            playIcon.setVisibility(View.GONE);
        } else {
            Logger.error("Video Path isEmpty");
        }
        AppMethodBeat.o(28236);
    }

    private void pausePlayback() {
        AppMethodBeat.i(28243);
        // Pauses through the player delegate, and shows the icon only if something was actually
        // playing.
        if (videoTextureView != null && videoTextureView.isPlaying()) {
            player.pause();
            playIcon.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(28243);
    }

    private void startTranscode() {
        AppMethodBeat.i(28288);
        // The transcoder can be null here after onSaveInstanceState released it, or in type 1,
        // where onCreate never built one.
        if (transcoder == null) {
            transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
        }
        // The video view is disabled while transcoding, so taps cannot toggle playback; both the
        // end and the error callbacks enable it again.
        videoTextureView.setEnabled(false);
        if (!FileHelper.exists(CacheDirUtils.getCropVideoDir(this))) {
            FileHelper.mkdirs(CacheDirUtils.getCropVideoDir(this));
        }

        loadingMasker.setVisibility(View.VISIBLE);

        bxProgress.showProgress(0.0f);
        bxProgress.setBackgroundColor(0);
        bxProgress.setTextSize(DensityUtils2.dp2px(13.8f));
        bxProgress.setStrokeWidth(DensityUtils2.dp2px(6.0f));

        MediaTranscoderOptions options = new MediaTranscoderOptions();
        options.inputUrl = albumItem.getFilePath();
        options.startPosMs = startPosition;
        options.endPosMs = endPosition;

        // The output path is the crop directory plus "/<albumItem.id>.mp4". Any old file with that
        // name is deleted first, so cropping the same item again replaces it.
        StringBuilder pathBuilder = new StringBuilder(CacheDirUtils.getCropVideoDir(this));
        pathBuilder.append("/").append(albumItem.id).append(".mp4");

        File outFile = new File(pathBuilder.toString());
        FileHelper.deleteFile(outFile);
        options.outputUrl = pathBuilder.toString();
        options.hasVideo = true;
        options.outputVideoWidth = 0;
        options.outputVideoHeight = 0;
        options.outputVideoBitrateKbps = 2000;
        options.hasAudio = true;
        options.outputAudioSampleRate = 44100;
        options.outputAudioBitrateKbps = 128;

        transcoder.setMediaTranscoderListener(new MediaTranscoderListener() {
            @Override
            public void onMediaTranscoderConnecting() {
            }

            @Override
            public void onMediaTranscoderConnected() {
            }

            @Override
            public void onMediaTranscoderTranscoding() {
            }

            @Override
            public void onMediaTranscoderEnd() {
                AppMethodBeat.i(28058);
                VideoEditActivity.this.runOnUiThread(() -> this.restoreVideoViewEnabledOnEnd());
                // On end, re-enabling the view is posted to the UI thread, while
                // navigateToTimeline is called directly from the callback with the output path.
                // The masker is left visible because navigateToTimeline finishes the activity.
                VideoEditActivity.this.navigateToTimeline(pathBuilder.toString());
                AppMethodBeat.o(28058);
            }

            private void restoreVideoViewEnabledOnEnd() {
                AppMethodBeat.i(28061);
                VideoEditActivity.this.videoTextureView.setEnabled(true);
                AppMethodBeat.o(28061);
            }

            @Override
            public void onMediaTranscoderInfo(int what, int extra) {
            }

            @Override
            public void onMediaTranscoderError(int error) {
                AppMethodBeat.i(28048);
                // On error only the view and the masker are restored, so the user stays on this
                // screen and can press Done again.
                VideoEditActivity.this.runOnUiThread(() -> this.restoreVideoViewEnabled());
                AppMethodBeat.o(28048);
            }

            private void restoreVideoViewEnabled() {
                AppMethodBeat.i(28067);
                VideoEditActivity.this.videoTextureView.setEnabled(true);
                VideoEditActivity.this.loadingMasker.setVisibility(View.GONE);
                AppMethodBeat.o(28067);
            }
        });
        transcoder.setMediaTranscodePercentageListener(new MediaTranscodePercentageListener() {
            @Override
            public void onMediaTranscodePercentage(int percentage) {
                AppMethodBeat.i(28081);
                // The raw percentage goes straight to the progress view, which startTranscode
                // reset to 0.0f.
                VideoEditActivity.this.bxProgress.showProgress(percentage);
                AppMethodBeat.o(28081);
            }
        });

        transcoder.startTranscode(options);
        AppMethodBeat.o(28288);
    }

    /**
     * Empty overload; the binding calls it just before the View overload for the video view and
     * the crop button.
     */
    @OnClick({R2.id.video_view, R2.id.crop})
    public void onViewClicked() {
    }

    @OnClick({R2.id.video_view, R2.id.delete, R2.id.crop})
    public void onViewClicked(View view) {
        AppMethodBeat.i(28334);
        int id = view.getId();
        if (id == PickerResources.PickerId.video_view) {
            if (videoTextureView != null) {
                if (videoTextureView.isPlaying()) {
                    pausePlayback();
                } else if (activityType == 1 && completed) {
                    completed = false;
                    videoTextureView.seekTo(0);
                    startPlayback(true);
                    playIcon.setVisibility(View.GONE);
                } else {
                    startPlayback(true);
                }
            }
        } else if (id == PickerResources.PickerId.crop) {
            // Type 0 opens VideoCropActivity with the current range and seek bar state; type 1
            // opens VideoCoverActivity with the start position. Both use request code 8193, so
            // onActivityResult handles them the same way.
            if (activityType == 0) {
                Intent intent = new Intent(this, VideoCropActivity.class);
                intent.putExtra("DATA", albumItem);
                intent.putExtra("start_position_key", startPosition);
                intent.putExtra("end_position_key", endPosition);
                intent.putExtra("is_from_preview", true);
                if (cropSeekBarOffset != null) {
                    intent.putExtra("crop_seekbar_offset", cropSeekBarOffset);
                }
                startActivityForResult(intent, 8193);
            } else if (activityType == 1) {
                // 选择封面
                Intent intent = new Intent(this, VideoCoverActivity.class);
                intent.putExtra("start_position_key", startPosition);
                intent.putExtra("DATA", albumItem);
                startActivityForResult(intent, 8193);
            }
        } else if (id == PickerResources.PickerId.delete) {
            // Delete ends the screen with result code 4097 and no data.
            setResult(4097);
            finish();
        }
        AppMethodBeat.o(28334);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(28348);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8193 && resultCode == RESULT_OK) {
            // The child's data is set as this activity's result at once, so a later back press
            // still hands it to the caller; returnResult or navigateToTimeline would replace it.
            setResult(RESULT_OK, data);
            if (data != null) {
                // Missing extras reset the range to 0, which the timer and Done treat as the whole
                // video; cropSeekBarOffset becomes null if the result lacks it.
                startPosition = data.getLongExtra("start_position_key", 0);
                endPosition = data.getLongExtra("end_position_key", 0);
                cropSeekBarOffset = data.getParcelableExtra("crop_seekbar_offset");
                if (activityType == 0) {
                    if (videoTextureView != null) {
                        videoTextureView.seekTo((int) startPosition);
                    }
                }
            }
        }
        AppMethodBeat.o(28348);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(28357);
        super.onPause();
        if (videoTextureView != null) {
            // The player is released on every pause; wasPaused is set only when the video view is
            // bound.
            player.release();
            wasPaused = true;
        }
        AppMethodBeat.o(28357);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(28361);
        super.onResume();
        // After a pause the view listener and data source are set up again, because onPause
        // released the player.
        if (videoTextureView != null && wasPaused) {
            wasPaused = false;
            setupVideoView();
            preparePlayback();
        }
        AppMethodBeat.o(28361);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(28368);
        super.onDestroy();

        // Stops the range timer and frees the transcoder, if either was created.
        if (subscription != null) {
            subscription.dispose();
        }

        if (transcoder != null) {
            transcoder.release();
        }
        AppMethodBeat.o(28368);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(28375);
        super.onSaveInstanceState(outState);
        // The transcoder is released and nulled when state is saved; startTranscode builds a new
        // one if Done is pressed later.
        if (transcoder != null) {
            transcoder.release();
            transcoder = null;
        }
        AppMethodBeat.o(28375);
    }


    // Polls the playback position to loop the cropped range
    private void startProgressTimer() {
        AppMethodBeat.i(28382);
        // The previous timer is disposed first, so only one timer ever runs.
        if (subscription != null) {
            subscription.dispose();
        }
        // Ticks are observed on the main thread, so onProgressTick can touch the video view.
        subscription = io.reactivex.Flowable
                .interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(t -> onProgressTick(t));
        AppMethodBeat.o(28382);
    }

    private void onProgressTick(Long tick) throws Exception {
        AppMethodBeat.i(28446);
        // For example, with start 2000 and end 8000, a tick that reads 8050 seeks back to 2000;
        // since ticks are 100 ms apart, playback can run up to about that long past the end. An
        // end of 0 turns the check off.
        if (videoTextureView != null && endPosition != 0) {
            if (videoTextureView.getCurrentPosition() >= endPosition) {
                videoTextureView.seekTo((int) startPosition);
            }
        }
        AppMethodBeat.o(28446);
    }

    private void startPlayback(boolean playPauseTrigger) {
        AppMethodBeat.i(28388);
        // The trigger flag and the callback go to the player delegate; whatever boolean it reports
        // back is shown through updatePlayIcon.
        player.stopWithCallback(
                playPauseTrigger,
                isPlaying -> {
                    return this.updatePlayIcon(isPlaying);
                }
        );
        AppMethodBeat.o(28388);
    }

    private Boolean updatePlayIcon(Boolean isPlaySucess) {
        AppMethodBeat.i(28436);
        // Hides the icon on true and shows it on false; returns false in every case.
        Boolean result = false;
        if (VideoEditActivity.this.playIcon != null) {
            VideoEditActivity.this.playIcon.setVisibility(isPlaySucess ? View.GONE : View.VISIBLE);
        }

        AppMethodBeat.o(28436);
        return result;
    }

    private void navigateToTimeline(String path) {
        AppMethodBeat.i(28409);
        // Duration is read from the output file and stays 0 if the path is empty. A new AlbumItem
        // with a file uri is routed to the timeline together with the saved selection state, and
        // the screen then finishes with RESULT_OK and no data.
        long duration = 0;
        if (!TextUtils.isEmpty(path)) {
            duration = VideoFileUtils.getVideoFileDurationMs(path);
        }
        AlbumItem item = new AlbumItem();
        item.setFilePath(path);
        if (!TextUtils.isEmpty(path)) {
            item.uri = Uri.fromFile(new File(path));
        }
        item.duration = duration;
        ARouter.getInstance().build("/dynamic/createTimeline")
                .withInt("publishType", 0)
                .withString("sourceType", sourceType)
                .withParcelable("DATA", item)
                .withBundle("extra_result_bundle", helper.saveState())
                .navigation();
        setResult(RESULT_OK);
        finish();
        AppMethodBeat.o(28409);
    }

    private void returnResult() {
        AppMethodBeat.i(28423);
        Intent intent = new Intent();
        // The original item gets a file uri built from its path and is returned under "DATA".
        if (albumItem != null && !TextUtils.isEmpty(albumItem.getFilePath())) {
            albumItem.uri = Uri.fromFile(new File(albumItem.getFilePath()));
        }
        intent.putExtra("DATA", albumItem);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(28423);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
