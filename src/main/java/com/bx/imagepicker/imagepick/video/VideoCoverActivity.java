/*
 * Lets the user choose a two-second window of a video and save one frame of it as the cover.
 * onCreate reads the album item and start position from the intent. initViews then sets up the
 * toolbar, a muted looping player, a 100 ms timer that keeps playback inside the window, a
 * fixed-width seek bar and a strip of ten thumbnails that fills the screen width minus two
 * margins. The seek bar and the strip share one scale, durationPerPixel, which turns a pixel
 * offset into startPosition. When the user confirms, a pooled worker thread writes the frame at
 * startPosition into a per-video cache directory. It then returns the image path, startPosition
 * and the item as the result and finishes.
 */
package com.bx.imagepicker.imagepick.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.VideoFileUtils;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.utils.ImageUtils;
import com.bx.imagepicker.imagepick.util.CacheDirUtils;
import com.bx.imagepicker.imagepick.util.PlayerOptionsFactory;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.QuickViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import schedulers.RxSchedulers2;
import app.device.info.FileHelper;
import permission.request.PermissionRequester;
import app.player.DelegateFactory;
import app.player.VideoDelegate;
import app.player.VideoSessionDelegateImp;
import app.alrilix.PickerResources.PickerId;
import app.alrilix.PickerResources.PickerLayout;
import app.alrilix.PickerResources.PickerString;
import io.reactivex.disposables.Disposable;
import app.toast.LuxToast;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Its view fields are assigned by VideoCoverActivity_ViewBinding, which looks them up by named
 * PickerId resources.
 */
public class VideoCoverActivity extends BaseAppCompatActivity {

    @BindView(5914)
    TextView time;
    @BindView(6053)
    VideoTextureView videoTextureView;
    @BindView(5696)
    FixedRangeSeekBarView rangeSeekBarView;
    @BindView(5940)
    LuxToolbar toolbar;
    @BindView(5913)
    RecyclerView thumbnailView;

    /**
     * Comes only from the "DATA" extra; when it is null, initViews skips all player, seek bar and
     * thumbnail setup.
     */
    private AlbumItem albumItem;

    /**
     * Set to 10 in initViews, which matches thumbnailWidth being one tenth of the area, so the ten
     * thumbnails span it exactly.
     */
    private int thumbnailCount;

    /**
     * Video duration per pixel of the thumbnail area: a duration of 30000 over a 300 px area gives
     * 100 per pixel.
     */
    private float durationPerPixel;

    /**
     * Static pool sized at twice the processor count; this class uses it only for cover generation
     * in onConfirmClick.
     */
    public static final Executor threadPool = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    private Executor executor = threadPool;

    private MediaTranscoderGL transcoder;

    public static final int horizontalMargin = DensityUtils2.dpToPx(20.0F);
    /**
     * At a 1080 px screen and 3x density the margin is 60 px, so the area is 960 px and each
     * thumbnail is 96 px wide.
     */
    public static final int thumbnailAreaWidth = DensityUtils2.getScreenWidth() - 2 * horizontalMargin; // 增加左右间距
    public static final int thumbnailWidth = thumbnailAreaWidth / 10;
    public static final int thumbnailHeight = DensityUtils2.dpToPx(36.0F);

    private Disposable progressSubscription;
    /**
     * Set only when onPause releases the player, so onResume rebuilds playback after a real pause
     * but not on the first resume.
     */
    private boolean wasPaused;

    /**
     * Start of the selected window, in the units passed to seekTo. It comes from the intent, the
     * seek bar updates it, and the loop timer and the cover frame both read it.
     */
    private long startPosition;

    /**
     * Backing list handed to ThumbnailAdapter; it is appended to only on the UI thread, through
     * addThumbnail.
     */
    private List<String> thumbnailPaths = new ArrayList<>();

    private VideoThumbnailTaskGL thumbnailTask;
    private VideoDelegate playerController = DelegateFactory.createVideoDelegate();

    @Override
    protected int getLayoutId() {
        return PickerLayout.activity_video_cover;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate because initViews relies on albumItem,
        // startPosition and transcoder already being set.
        StatusBarHelper.INSTANCE.setTransparent(this);
        if (getIntent() != null) {
            albumItem = getIntent().getParcelableExtra("DATA");
            transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            // Defaults to 0, which starts the window at the beginning of the video.
            startPosition = getIntent().getLongExtra("start_position_key", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (albumItem != null) {
            // Casting to float avoids integer division: a duration of 30000 over 960 px gives
            // 31.25 rather than 31.
            durationPerPixel = (float) albumItem.duration / thumbnailAreaWidth;
            thumbnailCount = 10;

            initToolbar();
            // The player view is configured only if this permission callback reports a grant;
            // playback and the thumbnails below are started either way.
            PermissionRequester.INSTANCE.requestIfEnabled(this, "bxNormal"
                    , true, this::onPermissionResult);

            startPlayback();
            startProgressTimer();
            initRangeSeekBar();
            initThumbnailList();
            startThumbnailTask();
        }
    }

    /**
     * Returns null as the Unit result that the Kotlin callback type expects.
     */
    private Unit onPermissionResult(Boolean hasPermission) {
        if (hasPermission) {
            initVideoPlayer();
        }
        return null;
    }

    private void initToolbar() {
        // The back item has id 1 and the inflated "done" button view has id 2; each gets its own
        // click handler.
        toolbar.setImmersionType(1);
        View doneView = LayoutInflater.from(this).inflate(PickerLayout.layout_toolbar_done, null);
        LuxButton builtInButton = doneView.findViewById(PickerId.done_button);
        builtInButton.setText("完成");
        toolbar.addLeftItem(
                new ToolbarItem(1, PickerString.back_icon)
                        .setTextColor(ColorUtils.getColor(PickerString.toolbar_icon_color))
                        .setOnClickListener(this::onBackClick))
                .addRightItem(
                        new ToolbarItem(2, doneView)
                                .setOnClickListener(this::onConfirmClick)
                );
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onConfirmClick(View view) {
        // The loading dialog stays up while the frame is extracted off the UI thread.
        Dialog dialog = LuxToast.createLoadingDialogWithMessage(this, "生成中..");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Same per-video directory that startThumbnailTask builds, named after the file
                // without its extension.
                String coverCacheDir = CacheDirUtils.getDiskCacheDir(VideoCoverActivity.this) + File.separator
                        + FileHelper.getNameWithoutExtension(FileHelper.getFileName(albumItem.getFilePath()));
                if (!FileHelper.exists(coverCacheDir)) {
                    FileHelper.createDirs(coverCacheDir);
                }
                String coverImage = coverCacheDir + "/coverImage.png";

                // The output name is fixed per video, so any cover from an earlier confirm is
                // deleted first.
                FileHelper.deleteFile(new File(coverImage));
                ImageUtils.ImageInfo imageInfo;
                // The content uri, when present, is preferred over the file path for reading the
                // size and rotation.
                if (albumItem.uri != null) {
                    imageInfo = ImageUtils.getImageInfo(albumItem.uri);
                } else {
                    imageInfo = ImageUtils.getImageInfo(albumItem.getFilePath());
                }

                if (imageInfo != null) {
                    int finalWidth = imageInfo.width;
                    int finalHeight = imageInfo.height;
                    // At rotation 90 or 270 the width and height are swapped, so a 1920x1080
                    // source rotated 90 gives a 1080x1920 cover.
                    if (imageInfo.rotation == 90 || imageInfo.rotation == 270) {
                        finalWidth = imageInfo.height;
                        finalHeight = imageInfo.width;
                    }
                    VideoFileUtils.getScaledThumbnailImage(albumItem.getFilePath(), (int) startPosition, true, coverImage, finalWidth, finalHeight);
                } else {
                    // With no image info the cover falls back to a 179 dp square.
                    int FIXED_COVER_SIZE = DensityUtils2.dpToPx(179.0F);
                    VideoFileUtils.getScaledThumbnailImage(albumItem.getFilePath(), (int) startPosition, true, coverImage, FIXED_COVER_SIZE, FIXED_COVER_SIZE);
                }
                //在主线程关闭进度条
                if (toolbar != null) {
                    // Views may be touched only on the UI thread, so the dismissal is posted to
                    // the toolbar; it is skipped if the toolbar field was already cleared.
                    toolbar.post(() -> {
                        dismissDialog(dialog);
                    });
                }
                // The caller receives the cover path, the chosen startPosition and the same album
                // item.
                Intent intent = new Intent();
                intent.putExtra("cover_image_key", coverImage);
                intent.putExtra("start_position_key", startPosition);
                intent.putExtra("DATA", albumItem);
                setResult(RESULT_OK, intent);
                finish();
            }

            private static void dismissDialog(Dialog dialog) {
                dialog.dismiss();
            }
        });

    }

    private void initRangeSeekBar() {
        // The offset is startPosition / durationPerPixel: a start of 5000 at 100 per pixel puts
        // the window at 50 px.
        rangeSeekBarView.setStartOffset((int) (startPosition / durationPerPixel));
        // The window covers 2000 units, so at 100 per pixel it is 20 px wide, the same span that
        // checkLoopPosition loops over.
        rangeSeekBarView.setSelectedWidth(2000.0F / durationPerPixel);

        rangeSeekBarView.setOnScrollBorderListener(new FixedRangeSeekBarView.OnScrollBorderListener() {

            private float lastProgress;

            @Override
            public void onProgressChanged(float progress) {
                // Converts the pixel offset back to time: 50 px at 100 per pixel gives 5000.
                startPosition = (long) (durationPerPixel * progress);
                // startPosition updates on every call, but the player seeks only after the bar
                // moves more than 36 dp from the last seek, which limits how often it seeks during
                // a drag.
                if (Math.abs(lastProgress - progress) > DensityUtils2.dpToPx(36.0F)) {
                    videoTextureView.seekTo((int) startPosition);
                    lastProgress = progress;
                }
            }

            @Override
            public void onStateChanged(int state) {
                // State 0 pauses playback; any other state resumes it.
                if (state == 0) {
                    playerController.pause();
                } else {
                    playerController.play();
                }
            }
        });
    }

    private void initThumbnailList() {
        thumbnailView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        thumbnailView.setAdapter(new ThumbnailAdapter(PickerLayout.item_video_thumbnail, thumbnailPaths));
        thumbnailView.addItemDecoration(new ThumbnailItemDecoration(horizontalMargin, thumbnailCount));
    }

    private void startThumbnailTask() {
        String coverCacheDir = CacheDirUtils.getDiskCacheDir(this) + File.separator
                + FileHelper.getNameWithoutExtension(FileHelper.getFileName(albumItem.getFilePath()));
        if (!FileHelper.exists(coverCacheDir)) {
            FileHelper.createDirs(coverCacheDir);
        }
        // Produces thumbnailCount images of thumbnailWidth x thumbnailHeight into the cover cache
        // directory and reports each one to the listener.
        thumbnailTask = new VideoThumbnailTaskGL(albumItem.getFilePath(), thumbnailCount, coverCacheDir, thumbnailWidth, thumbnailHeight);
        thumbnailTask.setVideoThumbnailTaskListenr((position, total, thumbnailPath) ->
                onThumbnailGenerated(position, total, thumbnailPath));
        thumbnailTask.startWork();
    }

    private void onThumbnailGenerated(int position, int total, String path) {
        if (thumbnailView != null) {
            // Posted to the list's thread so that the list and its adapter change only on the UI
            // thread; dropped if the view field is already cleared.
            thumbnailView.post(() -> {
                addThumbnail(path, position);
            });

        }
    }

    private void addThumbnail(String thumbnailPath, int position) {
        // The path is appended to the end of the list while the adapter is notified at the
        // reported position.
        thumbnailPaths.add(thumbnailPath);
        if (thumbnailView.getAdapter() != null) {
            thumbnailView.getAdapter().notifyItemInserted(position);
        }
    }

    private void initVideoPlayer() {
        // Sets the player up muted, without audio focus for session delegates, looping and keeping
        // the screen on.
        videoTextureView.initialize(PlayerOptionsFactory.createPlayerOptions());
        videoTextureView.setVolume(0.0F);
        playerController.setVideoView(videoTextureView);
        if (playerController instanceof VideoSessionDelegateImp) {
            ((VideoSessionDelegateImp) playerController).setAudioFocusEnabled(false);
        }
        videoTextureView.setVideoScalingMode(1);
        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {
                // Only info code 403 leads to a posted call, and that call has an empty body.
                switch (what) {
                    case 401:
                        break;
                    case 402:
                        break;
                    case 403:
                        if (videoTextureView != null) {
                            videoTextureView.post(()->{
                                onRenderingStart();
                            });
                        }
                        break;
                }
            }

            private static void onRenderingStart() {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onPrepared() {
                // Moves to the UI thread, starts playback and, when startPosition is above 0,
                // seeks to the saved start.
                runOnUiThread(() -> {
                    onVideoReady();
                });
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            private void onVideoReady() {
                if (videoTextureView != null) {
                    playerController.play();
                    if (startPosition > 0) {
                        videoTextureView.seekTo((int) startPosition);
                    }
                }
            }

        });

        videoTextureView.setKeepScreenOn(true);
        videoTextureView.setLooping(true);
    }

    private void startPlayback() {
        // Sets the source and prepares asynchronously only when nothing is playing; onPrepared
        // then starts playback.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(albumItem.getFilePath(), 3);
            videoTextureView.prepareAsync();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the transcoder, stops the loop timer and releases the thumbnail task.
        super.onDestroy();
        if (transcoder != null) transcoder.release();
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        if (thumbnailTask != null) {
            thumbnailTask.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (transcoder != null) transcoder.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the controller, so after a pause the permission is asked for again, the
        // player is rebuilt in the callback and the source is set again.
        if (videoTextureView != null && wasPaused) {
            wasPaused = false;
            PermissionRequester.INSTANCE.requestIfEnabled(this, "bxNormal"
                    , true, this::onStoragePermissionResult);
            startPlayback();
        }
    }

    private Unit onStoragePermissionResult(Boolean hasPermission) {
        if (hasPermission) {
            initVideoPlayer();
        } else {
            // Without the permission the player is not rebuilt; the user is shown a toast instead.
            LuxToast.showIconFontDefault("没有存储权限");
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoTextureView != null) {
            wasPaused = true;
            // Releases the player whenever the view exists; wasPaused marks it for rebuilding in
            // onResume.
            playerController.release();
        }
    }

    private void startProgressTimer() {
        // The old timer is disposed first so that only one loop check runs at a time.
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        // Ticks every 100 ms on the io scheduler and delivers each tick to checkLoopPosition on
        // the main thread.
        progressSubscription = io.reactivex.Flowable.interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers2.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::checkLoopPosition);
    }

    // Loops playback back to the selected start once the 2-second window has been played.
    private void checkLoopPosition(Long aLong) throws Exception {
        // With startPosition 5000 the end is 7000; a reported position of 7000 or more seeks back
        // to 5000.
        long endPosition = startPosition + 2000L;
        if (videoTextureView != null) {
            long position = videoTextureView.getCurrentPosition();
            if (position >= endPosition) {
                videoTextureView.seekTo((int) startPosition);
            }
        }
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    /**
     * A static nested class, so it holds no activity reference and reads only the static
     * thumbnailWidth.
     */
    private static class ThumbnailAdapter extends BaseQuickAdapter<String, QuickViewHolder> {

        public ThumbnailAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(QuickViewHolder holder, String item) {
            bindThumbnail(holder, item);
        }

        protected void bindThumbnail(QuickViewHolder helper, String item) {
            YppImageView imageView = (YppImageView) helper.findView(PickerId.thumbnail_image);
            // Forces each item to thumbnailWidth so that ten items fill thumbnailAreaWidth.
            imageView.getLayoutParams().width = thumbnailWidth;
            imageView.requestLayout();
            // The thumbnails are already files in the cache directory, so Glide skips its own disk
            // and memory caches and only cross-fades each one in over 200 ms.
            imageView.setCrossFade(true).dontAnimate()
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .setSkipMemoryCache(true)
                    .setCrossFadeDuration(200)
                    .load(item);
        }
    }
}
