/*
 * Lets the user choose a time window of one video: it plays the video, shows a strip of generated
 * thumbnails under a two-handle range bar, and turns pixel positions into start and end times in
 * milliseconds. The range bar handles and the horizontal scroll of the strip both rewrite the
 * shared startPositionMs, endPositionMs and cropOffset, each time through msPerPixel. A 100 ms
 * timer moves the playhead indicator and loops playback inside the window. Confirm either returns
 * the window and offsets to the caller or passes them on to VideoEditActivity. initViews must
 * compute msPerPixel and thumbnailCount before the player, range bar and strip are set up.
 */
package com.bx.imagepicker.imagepick.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.util.CacheDirUtils;
import com.bx.imagepicker.imagepick.util.PlayerOptionsFactory;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.QuickViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

import app.device.info.FileHelper;
import permission.request.PermissionRequester;
import app.player.DelegateFactory;
import app.player.VideoDelegate;
import app.alrilix.PickerResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class VideoCropActivity extends BaseAppCompatActivity {

	/**
	 * Gap on each side of the range bar. Also used as the strip's edge padding and added back when
	 * measuring its scroll offset.
	 */
	private static final int horizontalPaddingPx = DensityUtils2.dpToPx(30.0F);

	/**
	 * Pixel width that maps onto the visible time span (the whole video, or the first
	 * maxDurationMs of it).
	 */
	private static final int seekBarWidthPx = DensityUtils2.getScreenWidth() - horizontalPaddingPx * 2;

	/**
	 * One tenth of the bar, so a video no longer than the limit fills the bar with exactly 10
	 * thumbnails.
	 */
	private static final int thumbnailWidthPx = seekBarWidthPx / 10;
	private static final int thumbnailHeightPx = DensityUtils2.dpToPx(36.0F);

	private static final int edgeSpacingPx = DensityUtils2.dpToPx(10.0F);

	@BindView(6053)
	VideoTextureView videoTextureView;

	@BindView(5670)
	ImageView playIcon;

	@BindView(5712)
	TextView reset;

	@BindView(5914)
	TextView time;

	@BindView(5913)
	RecyclerView thumbnailView;

	@BindView(5696)
	RangeSeekBarView rangeSeekBarView;

	@BindView(5360)
	View indicator;

	/**
	 * Filled one path at a time as thumbnails are generated; the adapter shares this same list.
	 */
	private List<String> thumbnailPaths = new ArrayList<>();

	private VideoDelegate videoController = DelegateFactory.createVideoDelegate();

	private AlbumItem videoItem;

	/**
	 * Selected window in ms, always derived from cropOffset and msPerPixel.
	 */
	private long startPositionMs;
	private long endPositionMs;

	private int thumbnailCount;

	private boolean wasPaused;

	private io.reactivex.disposables.Disposable progressSubscription;

	/**
	 * Holds the two handle insets from the bar's left and right edges plus the strip's scroll in
	 * px; it is passed in and out through the "crop_seekbar_offset" extra so a later visit can
	 * restore the same view.
	 */
	private VideoCropSeekBarBean cropOffset = new VideoCropSeekBarBean();

	private VideoThumbnailTaskGL thumbnailTask;
	private final int maxDurationSec = ImagePicker.getInstance().getMaxDurationSec();
	private long maxDurationMs = maxDurationSec * 1000;

	/**
	 * Milliseconds per pixel of the bar. Example: bar 1000 px and video 20000 ms with a 15 s limit
	 * gives 15000 / 1000 = 15.
	 */
	private float msPerPixel;

	@Override
	protected int getLayoutId() {
		return PickerResources.PickerLayout.activityVideoCrop;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read here, before initViews runs; an end of 0 means no earlier crop was
		// passed in.
		if (getIntent() != null) {
			videoItem = getIntent().getParcelableExtra("DATA");
			startPositionMs = getIntent().getLongExtra("start_position_key", 0);
			endPositionMs = getIntent().getLongExtra("end_position_key", 0);

			if (getIntent().getParcelableExtra("crop_seekbar_offset") != null) {
				cropOffset = getIntent().getParcelableExtra("crop_seekbar_offset");
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		StatusBarHelper.INSTANCE.setTransparent(this);

		if (null == videoItem) return;

		// The bar spans min(duration, limit), so longer videos are reached by scrolling the strip
		// instead.
		msPerPixel = (videoItem.duration <= maxDurationMs ? videoItem.duration : maxDurationMs) / (float) seekBarWidthPx;

		if (endPositionMs == 0) {
			endPositionMs = Math.min(videoItem.duration, maxDurationMs);
		}

		// Short videos get 10 thumbnails; longer ones get one per 6 s, e.g. 20000 ms gives
		// ceil(3.33) = 4.
		thumbnailCount = videoItem.duration <= maxDurationMs ? 10 : (int) Math.ceil((double) videoItem.duration / 6 / 1000);

		// A restored non-zero offset means the window is not the default one, so reset starts
		// enabled.
		if (cropOffset.positionOffsetPx != 0 || cropOffset.seekBarStartOffset != 0 || cropOffset.seekBarEndOffset != 0) {
			reset.setEnabled(true);
		}

		initPlayer();
		preparePlayer();
		startProgressTimer();
		setupRangeSeekBar();
		setupThumbnailView();

		checkStoragePermission();
	}

	private void setupRangeSeekBar() {
		// Keeps the handles at least 3 s apart plus both edge spacings; at 15 ms/px that is 200 px
		// + 2 × edgeSpacingPx.
		rangeSeekBarView.setMinInterval((int) (3000 / msPerPixel) + edgeSpacingPx * 2);//拖动
		rangeSeekBarView.setSeekBarOffsets(cropOffset.seekBarStartOffset, cropOffset.seekBarEndOffset);
		rangeSeekBarView.setOnScrollBorderListener(new RangeSeekBarView.OnScrollBorderListener() {
			@Override
			public void onScrollBorderChanged(float offsetStart, float offsetEnd) {
				// Example at 15 ms/px, bar 1000 px: offsetStart 100 and offsetEnd 200 give start
				// 1500 ms, end 12000 ms and a label of round(700 × 15 / 1000) = 11 s.
				float selectedWidthPx = seekBarWidthPx - offsetStart - offsetEnd;
				startPositionMs = (long) (msPerPixel * (offsetStart + cropOffset.positionOffsetPx));
				endPositionMs = (long) ((seekBarWidthPx * 1f - offsetEnd + cropOffset.positionOffsetPx) * msPerPixel);
				cropOffset.seekBarStartOffset = offsetStart;
				cropOffset.seekBarEndOffset = offsetEnd;

				// Reset is disabled only while the window is within 50 ms of both the start and
				// the default end.
				if ((int) (startPositionMs + 0.5f) < 50
						&& (int) (endPositionMs + 0.5f) > Math.min(videoItem.duration, maxDurationMs) - 50) {
					reset.setEnabled(false);
				} else {
					reset.setEnabled(true);
				}

				time.setText(String.format("时长%d秒", Math.round(selectedWidthPx * msPerPixel / 1000)));
			}

			@Override
			public void onScrollStateChanged(int state) {
				// The state is compared with RecyclerView's idle constant. While dragging,
				// playback stops and the video shows the frame at the new start.
				if (state == RecyclerView.SCROLL_STATE_IDLE) {
					videoController.pause();
				} else {
					togglePlayback(false);
					videoTextureView.seekTo((int) startPositionMs);
				}
			}
		});
	}

	private void setupThumbnailView() {
		// With no handle inset, the label shows the full span in seconds, capped at the limit.
		if (cropOffset.seekBarStartOffset == 0 && cropOffset.seekBarEndOffset == 0) {
			time.setText(String.format("时长%d秒", videoItem.duration > maxDurationMs ? maxDurationSec : videoItem.duration / 1000));
		} else {
			time.setText(String.format("时长%d秒", Math.round((seekBarWidthPx - cropOffset.seekBarStartOffset - cropOffset.seekBarEndOffset) * msPerPixel / 1000)));
		}

		thumbnailView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Offsets are only recomputed for scrolls the user drags, not for programmatic ones
			// such as the restore in appendThumbnail.
			private boolean dragging;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					dragging = true;
				} else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					dragging = false;
					videoTextureView.seekTo((int) startPositionMs);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dragging) {
					// Scrolling the strip shifts both ends of the window by the same amount while
					// the handle insets stay fixed.
					cropOffset.positionOffsetPx = getThumbnailScrollOffset();
					startPositionMs = (long) (msPerPixel * (cropOffset.seekBarStartOffset + cropOffset.positionOffsetPx));
					endPositionMs = (long) ((seekBarWidthPx * 1f - cropOffset.seekBarEndOffset + cropOffset.positionOffsetPx) * msPerPixel);
					// Same check as for the range bar, but with a 10 ms tolerance.
					if ((int) (startPositionMs + 0.5f) < 10
							&& (int) (endPositionMs + 0.5f) > Math.min(videoItem.duration, maxDurationMs) - 10) {
						reset.setEnabled(false);
					} else {
						reset.setEnabled(true);
					}
				}
			}
		});

		thumbnailView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		thumbnailView.setAdapter(new ThumbnailAdapter(PickerResources.PickerLayout.itemVideoThumbnail, thumbnailPaths));
		thumbnailView.addItemDecoration(new ThumbnailItemDecoration(horizontalPaddingPx, thumbnailCount));
	}

	/**
	 * Strip scroll in px. It assumes every item has the same width, so items before the first
	 * visible one add position × width, and the first item's left edge plus the padding are
	 * adjusted for.
	 */
	private int getThumbnailScrollOffset() {
		LinearLayoutManager llm = (LinearLayoutManager) thumbnailView.getLayoutManager();
		if (llm != null) {
			int firstVisiblePos = llm.findFirstVisibleItemPosition();
			View firstItemView = llm.findViewByPosition(firstVisiblePos);
			return firstVisiblePos * firstItemView.getWidth() - firstItemView.getLeft() + horizontalPaddingPx;
		} else {
			return 0;
		}
	}

	private void checkStoragePermission() {
		// Thumbnails are only generated when the permission is granted; otherwise the strip stays
		// empty.
		PermissionRequester.INSTANCE.requestIfEnabled(this, "bxNormal", true, granted -> startThumbnailTask(granted));
	}

	/**
	 * Returns null as the Unit result expected by the Kotlin callback type.
	 */
	private Unit startThumbnailTask(Boolean granted) {
		if (granted) {
			// One cache folder per video, named after the file without its extension.
			String outputDir = CacheDirUtils.getDiskCacheDir(VideoCropActivity.this) + File.separator
					+ FileHelper.removeExtension(FileHelper.getFileName(videoItem.getFilePath()));
			if (!FileHelper.exists(outputDir)) {
				FileHelper.mkdirs(outputDir);
			}
			thumbnailTask = new VideoThumbnailTaskGL(videoItem.getFilePath(), thumbnailCount, outputDir, thumbnailWidthPx, thumbnailHeightPx);
			// The listener may run off the main thread, so each result is posted onto the
			// RecyclerView.
			thumbnailTask.setVideoThumbnailTaskListenr((progress, total, path) -> {
				if (thumbnailView != null) {
					thumbnailView.post(() -> appendThumbnail(path, progress, total));
				}
			});
			thumbnailTask.startWork();
		}

		return null;
	}

	/**
	 * Skipped once the activity is finishing. After the last thumbnail arrives, the strip scrolls
	 * by the saved offset to restore the earlier position.
	 */
	private void appendThumbnail(String path, int progress, int total) {
		if (!isFinishing()) {
			thumbnailPaths.add(path);
			thumbnailView.getAdapter().notifyItemInserted(progress);
			if (progress == total - 1) {
				thumbnailView.scrollBy((int) cropOffset.positionOffsetPx, 0);
			}
		}
	}

	private void initPlayer() {
		videoTextureView.initialize(PlayerOptionsFactory.createPlayerOptions());
		videoController.setVideoView(videoTextureView);
		videoTextureView.setVideoScalingMode(1);
		// On prepare and on completion the player pauses and returns to the window start, so
		// playback never runs outside the selection unless started again.
		videoTextureView.setListener(new VideoViewListener() {
			@Override
			public void onPrepared() {
				runOnUiThread(() -> seekToStartPosition());
			}

			private void seekToStartPosition() {
				if (videoTextureView != null) {
					togglePlayback(false);
					videoTextureView.seekTo((int) startPositionMs);
				}
			}

			@Override
			public void onInfo(int what, int extra) {
				if (what == 401) {

				} else if (what == 402) {

				} else if (what == 403) {
					if (videoTextureView != null) {
						videoTextureView.post(() -> noOp());
					}
				}
			}

			private void noOp() {
				//do nothing
			}

			@Override
			public void onVideoSizeChanged(int width, int height) {

			}

			@Override
			public void OnSeekComplete() {

			}

			@Override
			public void onBufferingUpdate(int percent) {

			}

			@Override
			public void onCompletion() {
				runOnUiThread(() -> rewindToStart());
			}

			private void rewindToStart() {
				videoTextureView.seekTo((int) startPositionMs);
				togglePlayback(false);
			}

			@Override
			public void onError(int what, int extra) {

			}
		});
		videoTextureView.setKeepScreenOn(true);
		videoTextureView.setLooping(false);
	}

	/**
	 * Loads the file and prepares it asynchronously; onPrepared then seeks to the start.
	 */
	private void preparePlayer() {
		if (!videoTextureView.isPlaying()) {
			videoTextureView.setDataSource(videoItem.getFilePath(), 3);
			videoTextureView.prepareAsync();
			playIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Any earlier timer is disposed first so only one runs. Ticks are delivered on the main thread
	 * because the callback touches views.
	 */
	private void startProgressTimer() {
		if (progressSubscription != null) {
			progressSubscription.dispose();
		}
		progressSubscription = io.reactivex.Flowable.interval(100, TimeUnit.MILLISECONDS)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::updateIndicator);
	}

	private void updateIndicator(Long tick) throws Exception {
		if (videoTextureView != null) {
			// Indicator x = current position / msPerPixel − strip scroll, e.g. 6000 ms at 15 ms/px
			// with 100 px scroll gives 300 px.
			indicator.setTranslationX(videoTextureView.getCurrentPosition() / msPerPixel - cropOffset.positionOffsetPx);

			// Reaching the window end jumps back to the start, which loops playback inside the
			// selection.
			if (videoTextureView.getCurrentPosition() >= endPositionMs) {
				videoTextureView.seekTo((int) startPositionMs);
			}
		}
	}

	@OnClick({6053, 5096, 5712, 5156})
	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == PickerResources.PickerId.videoTextureView) {
			if (videoTextureView != null) {
				if (videoTextureView.isPlaying()) {
					videoController.pause();
					playIcon.setVisibility(View.VISIBLE);
				} else {
					togglePlayback(true);
				}
			}

		} else if (id == PickerResources.PickerId.close) {
			finish();

		} else if (id == PickerResources.PickerId.reset) {
			resetCrop();

		} else if (id == PickerResources.PickerId.confirm) {
			// Both exits carry the times and offsets. Otherwise the editor is opened with the same
			// request code that onActivityResult checks.
			Intent intent = new Intent();
			intent.putExtra("start_position_key", startPositionMs);
			intent.putExtra("end_position_key", endPositionMs);
			if (getIntent() != null) {
				if (getIntent().getBooleanExtra("is_from_preview", false)) {
					intent.putExtra("crop_seekbar_offset", cropOffset);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					intent.putExtra("DATA", videoItem);
					intent.putExtra("crop_seekbar_offset", cropOffset);
					intent.setClass(this, VideoEditActivity.class);
					startActivityForResult(intent, 0x2001);
				}
			}
		}
	}

	/**
	 * Puts everything back to the default full window: scroll, handles, times, offsets and label.
	 */
	private void resetCrop() {
		reset.setEnabled(false);
		thumbnailView.scrollToPosition(0);
		rangeSeekBarView.resetRange();
		startPositionMs = 0;
		endPositionMs = Math.min(videoItem.duration, maxDurationMs);
		cropOffset.seekBarEndOffset = 0;
		cropOffset.seekBarStartOffset = 0;
		cropOffset.positionOffsetPx = 0;
		time.setText(String.format("时长%d秒", videoItem.duration > maxDurationMs ? maxDurationSec : videoItem.duration / 1000));
		videoTextureView.seekTo((int) startPositionMs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressSubscription != null) {
			progressSubscription.dispose();
		}
		if (thumbnailTask != null) {
			thumbnailTask.release();
			thumbnailTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the editor's result back to this activity's caller and closes, so the user goes
		// straight back past this screen.
		if (requestCode == 0x2001) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				setResult(Activity.RESULT_CANCELED);
			}
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// wasPaused is set only by onPause, so the player is rebuilt only after it was released
		// there, not on the first resume.
		if (videoTextureView != null && wasPaused) {
			wasPaused = false;
			initPlayer();
			preparePlayer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoTextureView != null) {
			wasPaused = true;
			videoController.release();
		}
	}

	/**
	 * The callback updates the play icon to match the reported playing state.
	 */
	private void togglePlayback(boolean start) {
		videoController.stopWithCallback(start, playing -> updatePlayIcon(playing));
	}

	/**
	 * Returns false only because the callback type requires a Boolean result.
	 */
	private Boolean updatePlayIcon(Boolean isPlaying) {
		if (playIcon != null) {
			playIcon.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
		}
		return false;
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

	private static class ThumbnailAdapter extends BaseQuickAdapter<String, QuickViewHolder> {

		ThumbnailAdapter(int layoutResId, List<String> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(QuickViewHolder helper, String imageUrl) {
			YppImageView imageView = (YppImageView) helper.findView(PickerResources.PickerId.thumbnailImage);

			// Forces each item to a tenth of the bar width so item widths match the math in
			// getThumbnailScrollOffset.
			imageView.getLayoutParams().width = thumbnailWidthPx;

			imageView.requestLayout();

			// Caching is skipped, so each load reads the generated file from disk.
			imageView.setCrossFade(true)
					.dontAnimate()
					.setDiskCacheStrategy(DiskCacheStrategy.NONE)
					.setSkipMemoryCache(true)
					.setCrossFadeDuration(200)
					.load(imageUrl);
		}
	}
}
