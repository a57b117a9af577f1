/*
 * Full-screen player that previews one video passed in through intent extras and, on confirm,
 * hands a file back to the caller. initViews reads the extras, shows or hides the confirm and
 * delete buttons, and starts loading the video after a short delay. The MediaPlayer callbacks then
 * start playback, seek to a saved start position and hide the spinner, while a self-rescheduling
 * runnable on a Handler refreshes the seek bar and elapsed time. confirm checks the file, strips
 * spaces from its name, then runs transcodeVideo on an io thread through an Rx Observable. It
 * returns either the original path or a transcoded cache file, depending on the configured
 * compression strategy.
 */
package com.bx.album.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.slkmedia.mediaeditengine.MediaTranscoder;
import android.slkmedia.mediaeditengine.MediaTranscoderListener;
import android.slkmedia.mediaeditengine.MediaTranscoderOptions;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.ProgressDialogTransformer;
import com.bx.album.ResourceIds;
import com.bx.album.ui.YppVideoView;
import com.bx.core.base.BaseActivity;
import log.Logger;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.FileUtils;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.utils.StatusBarHelper;
import app.device.info.CollectionUtils;
import app.device.info.NumberParser;
import app.picker.selection.SelectionManager;
import app.toast.LuxToast;
import io.reactivex.disposables.Disposable;
import schedulers.RxSchedulers2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * desc:视频播放
 */
public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    @BindView(ResourceIds.id.video_view)
    YppVideoView videoView;
    @BindView(ResourceIds.id.progress_bar)
    ProgressBar progressBar;
    @BindView(ResourceIds.id.iv_back)
    ImageView ivBack;
    @BindView(ResourceIds.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(ResourceIds.id.tv_confirm)
    TextView tvConfirm;
    @BindView(ResourceIds.id.tv_video_progress)
    TextView tvVideoProgress;
    @BindView(ResourceIds.id.sb_progress)
    SeekBar seekBar;
    @BindView(ResourceIds.id.tv_video_duration)
    TextView tvVideoDuration;
    @BindView(ResourceIds.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(ResourceIds.id.tv_delete)
    TextView tvDelete;

    /**
     * videoPath is the local path or http(s) URL to play, and confirm may replace it with a
     * renamed file's path; videoDuration is the caller's duration string, shown until the player
     * reports its own.
     */
    String videoPath, videoDuration;
    /**
     * Millisecond position to seek to once the first frame renders; 0 means play from the start.
     */
    int startPosition;
    /**
     * 0 returns the original file and 1 transcodes into the cache. Reloaded from config on every
     * confirm, and transcodeVideo lowers it to 0 when the file needs no transcoding.
     */
    int compressionStrategy;
    /**
     * Cleared by onError and set again by onPrepared; confirm refuses to upload while it is false.
     */
    boolean playable = true;
    /**
     * Holds the confirm subscription so onDestroy can dispose it.
     */
    private Disposable disposable;
    private Random random;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_video_play;
    }

    protected void readIntentExtras() {
        // Missing extras leave the strings null and startPosition 0.
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        videoDuration = getIntent().getStringExtra("VIDEO_DURATION");
        startPosition = getIntent().getIntExtra("current_position", 0);
    }

    @Override
    protected void initViews() {
        random = new Random();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Pushes the toolbar below the status bar, because the activity runs full screen
        // (isFullScreen returns true).
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rlToolbar.getLayoutParams();
        rlp.topMargin = StatusBarHelper.getStatusBarHeight((Context) this);
        rlToolbar.setLayoutParams(rlp);

        readIntentExtras();
        boolean useVideo = getIntent().getBooleanExtra("use_video", false);
        boolean canDelete = getIntent().getBooleanExtra("need_delete", false);
        tvConfirm.setVisibility(useVideo ? View.VISIBLE : View.GONE);
        tvDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);

        ivBack.setImageResource(useVideo ? ResourceIds.drawable.back_use_video : ResourceIds.drawable.back_default);

        // With no path, nothing is loaded: the player listeners stay unset and the spinner is
        // never shown.
        if (TextUtils.isEmpty(videoPath)) return;

        if (!TextUtils.isEmpty(videoDuration)) {
            tvVideoDuration.setText(MediaItem.formatFloat(videoDuration));
            if (startPosition > 0) {
                try {
                    // Pre-positions the bar for a resumed video, e.g. start 30000 with duration
                    // 120000 gives progress 25. Any exception from parsing is swallowed and leaves
                    // the bar untouched.
                    int duration = NumberParser.parseInt(videoDuration);
                    updateProgress(startPosition, duration);
                } catch (Exception e) {

                }
            }
        }

        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        // The spinner marks loading, and playPause ignores taps while it is visible. A selected
        // play/pause icon means playing.
        progressBar.setVisibility(View.VISIBLE);
        ivPlayPause.setSelected(true);
        seekBar.setEnabled(false);

        loadVideo();
    }

    private void loadVideo() {
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setVisibility(View.VISIBLE);
                if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                    videoView.setVideoURI(Uri.parse(videoPath));
                } else {
                    videoView.setVideoPath(videoPath);
                }
            }
        }, 500);
    }

    @OnClick(ResourceIds.id.iv_back)
    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(ResourceIds.id.tv_confirm)
    public void confirm() {
        String outputDirectory = FileUtils.getCachePath("timeline/video/");
        File oldtemp = new File(outputDirectory);
        if (!oldtemp.exists()) {
            oldtemp.mkdirs();
        }

        //视频压缩策略（0：使用原视频，1：转码压缩）
        compressionStrategy = ConfigService.getInstance().getInt("COMPRESSION_STRATEGY", 0);
        if (random == null) {
            random = new Random();
        }
        // The file name is the current millisecond time plus a random int, which may be negative,
        // printed as one decimal number.
        String output = String.format(outputDirectory + "cache%s.mp4", System.currentTimeMillis() + random.nextInt());
        // Only checked after a strategy 1 run completes.
        File cacheVideo = new File(output);
        //视频压缩新策略

        File file = new File(videoPath);
        // A remote URL in videoPath does not name a local file, so it fails this check and nothing
        // is transcoded.
        if (!file.exists()) {
            LuxToast.showIconFontDefault("该视频不存在，无法上传");
            return;
        }

        if (!playable) {
            LuxToast.showIconFontDefault("该视频不能播放，无法上传");
            return;
        }

        // Spaces are stripped by renaming on disk, e.g. "my clip.mp4" becomes "myclip.mp4" in the
        // same folder. A failed rename or a missing result aborts with a toast.
        String title = file.getName();
        if (!TextUtils.isEmpty(title) && title.contains(" ")) {
            title = title.replaceAll(" ", "");
            File newFile = new File(file.getParentFile(), title);
            boolean rename = file.renameTo(newFile);
            if (!rename) {
                LuxToast.showIconFontDefault("视频路径含有空格，无法上传");
                return;
            }
            if (!newFile.exists()) {
                LuxToast.showIconFontDefault("该视频不存在，无法上传");
                return;
            }

            ArrayList<VideoItem> videos = SelectionManager.getInstance().getCurrentVideos();
            // With no current selection, only videoPath is updated. Otherwise the selection entry
            // with the old path is updated too. videoPath always follows the new name.
            if (CollectionUtils.isEmpty(videos)) {
                videoPath = newFile.getPath();
                // Asks the media scanner to index the renamed file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(newFile));
                sendBroadcast(intent);
            } else {
                for (VideoItem video : videos) {
                    if (video == null) continue;
                    if (TextUtils.equals(video.path, videoPath)) {
                        video.path = videoPath = newFile.getPath();
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(newFile));
                        sendBroadcast(intent);
                        break;
                    }
                }
                videoPath = newFile.getPath();
            }
        }

        // transcodeVideo runs on the io scheduler, and its events are observed on the main thread
        // through ProgressDialogTransformer, which is given the waiting string.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> transcodeVideo(output, emitter))
                .compose(new ProgressDialogTransformer(this, getString(ResourceIds.string.album_waiting)))
                .subscribeOn(RxSchedulers2.io())
                .observeOn(RxSchedulers2.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        VideoPlayActivity.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Integer v) {
                        // Values are transcoding percentages and are only logged.
                        Logger.log("" + v);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LuxToast.showIconFontDefault("生成视频失败");
                    }

                    @Override
                    public void onComplete() {
                        // Reads the field rather than a local value because transcodeVideo may
                        // have switched 1 to 0, in which case the original file is returned. If
                        // the expected file is missing, nothing is set and the activity stays
                        // open.
                        if (VideoPlayActivity.this.compressionStrategy == 0) {
                            // the source may have been renamed above, so use the current path
                            File source = new File(videoPath);
                            if (source.exists()) {
                                Intent intent = new Intent();
                                intent.putExtra("VIDEO_PATH", videoPath);
                                intent.putExtra("video_ffmpeg_path", source.getAbsolutePath());
                                // Put as an int from the player, unlike the string extra that
                                // readIntentExtras reads.
                                intent.putExtra("VIDEO_DURATION", videoView.getDuration());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else if (VideoPlayActivity.this.compressionStrategy == 1) {
                            if (cacheVideo.exists()) {
                                Intent intent = new Intent();
                                intent.putExtra("VIDEO_PATH", videoPath);
                                intent.putExtra("video_ffmpeg_path", cacheVideo.getAbsolutePath());
                                intent.putExtra("VIDEO_DURATION", videoView.getDuration());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Any previous transcoder is released before a new one starts, and onDestroy releases the last
     * one.
     */
    private MediaTranscoder transcoder = null;
    /**
     * Total input duration reported by the transcoder; while it is 0, no progress is emitted.
     */
    private int transcodeProgressTotal = 0;

    /**
     * Runs on the io thread inside the Observable. It completes the emitter at once for strategy
     * 0, or for strategy 1 when isNeedMediaTranscoder says no. Otherwise it starts an asynchronous
     * transcode whose listener completes or fails the emitter later.
     */
    private void transcodeVideo(String outputUrl, ObservableEmitter emitter) throws Exception {
        //视频压缩新策略
        if (compressionStrategy == 1) {
            //判断是否需要视频压缩
            if (MediaTranscoder.isNeedMediaTranscoder(videoPath)) {
                MediaTranscoderOptions options = new MediaTranscoderOptions();
                options.inputUrl = videoPath;
                options.outputUrl = outputUrl;
                options.outputVideoBitrateKbps = 2000;

                if (transcoder != null) {
                    transcoder.release();
                    transcoder = null;
                }
                transcodeProgressTotal = 0;
                transcoder = new MediaTranscoder();
                transcoder.setMediaTranscoderListener(new MediaTranscoderListener() {
                    @Override
                    public void onMediaTranscoderTranscoding() {
                    }

                    @Override
                    public void onMediaTranscoderEnd() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onMediaTranscoderConnecting() {
                    }

                    @Override
                    public void onMediaTranscoderConnected() {
                    }

                    @Override
                    public void onMediaTranscoderError(int errorCode) {
                        emitter.onError(new RuntimeException("compress video fail"));
                    }

                    @Override
                    public void onMediaTranscoderInfo(int infoCode, int arg) {
                        // 7: total duration of the input, 6: current transcoding position
                        if (infoCode == 7) {
                            transcodeProgressTotal = arg;
                        }
                        // E.g. a total of 60000 and a position of 15000 emit 25. The zero check
                        // avoids dividing before code 7 has arrived.
                        if (infoCode == 6 && transcodeProgressTotal != 0) {
                            emitter.onNext(100 * arg / transcodeProgressTotal);
                        }
                    }
                });
                transcoder.start(options);

            } else {
                // Downgrades to strategy 0 so onComplete returns the original file.
                compressionStrategy = 0;
                emitter.onComplete();
            }

        } else if (compressionStrategy == 0) {
            emitter.onComplete();
        }
    }

    @OnClick(ResourceIds.id.iv_play_pause)
    public void playPause() {
        // Taps are ignored while loading or during the initial seek.
        if (progressBar.isShown()) {
            return;
        }
        boolean isSelected = ivPlayPause.isSelected();
        if (isSelected) {
            // Pauses only when actually playing, though the icon toggles either way.
            if (videoView.isPlaying()) {
                videoView.pause();
                stopProgressUpdates();
            }
        } else {
            videoView.start();
            startProgressUpdates();
        }
        ivPlayPause.setSelected(!isSelected);
    }

    @OnClick(ResourceIds.id.tv_delete)
    public void onClick() {
        // Result code 26 with no data, distinct from RESULT_OK and RESULT_CANCELED, tells the
        // caller to delete.
        setResult(26);
        finish();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Info and seek listeners are installed on the prepared MediaPlayer itself, after the
        // finishing check.
        if (isFinishing()) return;
        playable = true;
        player.setOnInfoListener((mediaPlayer, what, extra) -> handleInfo(mediaPlayer, what, extra));
        player.setOnSeekCompleteListener(mediaPlayer -> onSeekComplete(mediaPlayer));
        videoView.start();
        tvVideoDuration.setText(MediaItem.formatDuration(videoView.getDuration()));
    }

    /**
     * On the first rendered frame, seeks to startPosition when it is set and leaves the spinner
     * for onSeekComplete; otherwise it hides the spinner now. Returns false, so the event is not
     * reported as handled.
     */
    private boolean handleInfo(MediaPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (startPosition > 0) {
                player.seekTo(startPosition);
            } else {
                progressBar.setVisibility(View.GONE);
                startProgressUpdates();
            }
        }
        return false;
    }

    private void onSeekComplete(MediaPlayer player) {
        progressBar.setVisibility(View.GONE);
        startProgressUpdates();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        progressBar.setVisibility(View.GONE);
        playable = false;
        LuxToast.showIconFontDefault("视频播放失败");
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        stopProgressUpdates();
        resetProgress();
    }

    /**
     * The runnable re-posts itself through here every 100 ms. A null handler after onDestroy makes
     * this a no-op.
     */
    private void startProgressUpdates() {
        if (handler == null) return;
        handler.postDelayed(progressRunnable, 100);
    }

    private void stopProgressUpdates() {
        if (handler == null) return;
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * E.g. 45000 of 90000 gives 50. A duration of 0 or less leaves the bar unchanged but still
     * updates the time text.
     */
    private void updateProgress(int currentPosition, int duration) {
        if (duration > 0) {
            int progress = 100 * currentPosition / duration;
            seekBar.setProgress(progress);
        }
        tvVideoProgress.setText(MediaItem.formatDuration(currentPosition));
    }

    private void resetProgress() {
        ivPlayPause.setSelected(false);
        tvVideoProgress.setText("00:00");
        seekBar.setProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending update while handler still exists, then nulls it so later calls do
        // nothing. The listener is detached before release so transcoder callbacks no longer reach
        // the emitter.
        stopProgressUpdates();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        handler = null;
        if (transcoder != null) {
            transcoder.setMediaTranscoderListener(null);
            transcoder.release();
            transcoder = null;
        }
    }

    /**
     * Field initializers run at construction, so handler exists before initViews even though it is
     * declared last.
     */
    private Handler handler = new Handler();

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPosition = videoView.getCurrentPosition();
            updateProgress(currentPosition, videoView.getDuration());
            startProgressUpdates();
        }
    };
}
