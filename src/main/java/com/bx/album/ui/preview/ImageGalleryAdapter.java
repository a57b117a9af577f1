/*
 * Backs a drag-enabled photo and video pager: each page is built from a PicUrlModel in picUrls as
 * either a video page with a BXPlayerView or an image page. Image pages fetch the file through
 * Glide, check its type asynchronously, then show GIF/WebP files in the PhotoView and other files
 * in the subsampling view, falling back to the PhotoView when subsampled decoding fails. Every
 * load outcome, tap and long press is forwarded to the ActionListener set through
 * setActionListener. Video players are tracked per position in playerViews, released when their
 * page is destroyed, and all remaining players are released on the activity's ON_DESTROY event.
 */
package com.bx.album.ui.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;

import cf.h_2;

import cg.d_2;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.Glide;
import com.bx.album.ResourceIds;
import com.bx.album.ui.photo.zoom.PhotoView;
import com.bx.album.utils.MemoryUtils;
import com.bx.core.base.BaseActivity;
import com.bx.core.ui.DragViewPager;
import com.bx.media.AudioFocusManager;
import com.bx.media.BXPlayerView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.model.PicUrlModel;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.subscaleview.ImageSource;
import com.velvatra.lux.widget.subscaleview.ImageViewState;
import com.velvatra.lux.widget.subscaleview.LuxSubsamplingScaleImageView;
import com.velvatra.lux.widget.subscaleview.decoder.ConfigDecoderFactory;
import com.velvatra.lux.widget.subscaleview.decoder.SkiaImageDecoder;
import com.velvatra.lux.widget.subscaleview.decoder.SkiaImageRegionDecoder;

import io.reactivex.n_2;
import io.reactivex.p_2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.webp.container.WebpParser;

import app.device.info.CollectionUtils;

import log.Logger;

import application.AppContext;

public class ImageGalleryAdapter extends PagerAdapter implements LifecycleObserver {
    private static final String TAG = ImageGalleryAdapter.class.getSimpleName();
    /**
     * Source list for every page; getCount and all loaders index into it by pager position, so it
     * must not shrink while pages are live.
     */
    private ArrayList<PicUrlModel> picUrls;
    private final DragViewPager viewPager;
    /**
     * May be null and may be set after construction; every callback checks it when it fires, not
     * when it is wired.
     */
    private ActionListener pageListener;
    /**
     * The view last made primary by setPrimaryItem, which is the object instantiateItem returned
     * for that page.
     */
    private View currentView;
    private int currentPosition;//当前位置
    private final BaseActivity activity;
    /**
     * Holds the subscriptions made by checkGifAsync.
     */
    private final rm.a_2 disposables = new rm.a_2();
    /**
     * Maps pager position to the player inflated for that page; an entry exists only between
     * instantiateItem and destroyItem for a video page, and insertion order is kept.
     */
    private final LinkedHashMap<Integer, BXPlayerView> playerViews;

    /**
     * Receives the GIF/WebP check result; errors during the check arrive here as false.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Page events from this adapter; onLoadResult reports success or failure per position, and
     * onPageSelected is relayed from the DragViewPager.
     */
    public interface ActionListener {
        void onPhotoTapped();

        void onLoadResult(boolean bSuccess, int position);

        void onPageSelected(int position);

        void onPhotoLongPress();

        void onViewTapped(View view, float x, float y);
    }


    /**
     * Leaves currentPosition at 0, so only a video at index 0 can start playing automatically
     * until setPrimaryItem moves it.
     */
    public ImageGalleryAdapter(BaseActivity activity, ArrayList<PicUrlModel> picUrls, DragViewPager viewPager) {
        AppMethodBeat.i(34129);
        this.picUrls = picUrls;
        this.viewPager = viewPager;
        this.playerViews = new LinkedHashMap<>();
        this.activity = activity;

        setupPageListener();
        activity.getLifecycle().a(this);
        AppMethodBeat.o(34129);
    }

    /**
     * Takes the initially shown index so a video page at that index can start playing as soon as
     * it is inflated.
     */
    public ImageGalleryAdapter(BaseActivity activity, ArrayList<PicUrlModel> picUrls, DragViewPager viewPager, int position) {
        AppMethodBeat.i(34144);
        this.picUrls = picUrls;
        this.viewPager = viewPager;
        this.playerViews = new LinkedHashMap<>();
        this.currentPosition = position;
        this.activity = activity;
        setupPageListener();
        activity.getLifecycle().a(this);
        AppMethodBeat.o(34144);
    }

    /**
     * Skipped when there is no pager; otherwise page selections go to whichever pageListener is
     * set at the time of the event.
     */
    private void setupPageListener() {
        AppMethodBeat.i(34151);
        if (viewPager == null) {
            AppMethodBeat.o(34151);
            return;
        }

        viewPager.setChangeListener(new DragViewPager.ChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(33923);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
                AppMethodBeat.o(33923);
            }
        });
        AppMethodBeat.o(34151);
    }


    /**
     * False for a null or empty list as well as an out-of-range index, e.g. position 5 in a 5-item
     * list.
     */
    private boolean isValidIndex(List list, int position) {
        AppMethodBeat.i(34162);
        if (CollectionUtils.isEmpty(list)) {
            AppMethodBeat.o(34162);
            return false;
        }

        boolean bValid = position >= 0 && position < list.size();
        AppMethodBeat.o(34162);
        return bValid;
    }


    /**
     * The inflated view is both added to the container and returned as the page key, which is what
     * isViewFromObject compares against.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(34198);
        View view;

        // An index outside picUrls falls to the photo branch rather than throwing here.
        if (isValidIndex(picUrls, position) && picUrls.get(position).isVideo()) {
            view = LayoutInflater.from(container.getContext()).inflate(ResourceIds.layout.item_video, container, false);
            BXPlayerView playerView = (BXPlayerView) view.findViewById(ResourceIds.id.player);
            // Playback starts only for the first player mapped, and only when it is the current
            // page; e.g. opening at index 3 with no players yet plays index 3, while neighbouring
            // video pages are just stored.
            if (playerViews.size() == 0 && position == currentPosition) {
                playerViews.put(position, playerView);
                playVideo(position);
                AudioFocusManager.requestFocus();
            } else {
                playerViews.put(position, playerView);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(ResourceIds.layout.item_photo, container, false);
            initPhotoView(view, position);
            // Photo pages are added with WRAP_CONTENT, unlike the MATCH_PARENT video pages.
            container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        AppMethodBeat.o(34198);
        return view;

    }

    /**
     * 播放视频
     */
    public void playVideo(int position) {
        AppMethodBeat.i(34225);
        // Does nothing unless the position is inside picUrls and a non-null player is mapped for
        // it; the player is paused and released before the new URL is set.
        if (picUrls != null && picUrls.size() > position) {
            String videoUrl = picUrls.get(position).videoUrl;
            if (playerViews != null && playerViews.containsKey(position)) {
                if (playerViews.get(position) == null) {
                    AppMethodBeat.o(34225);
                    return;
                }
                playerViews.get(position).pause();
                playerViews.get(position).release();
                playerViews.get(position).setVideoUrl(videoUrl);
            }
        }
        AppMethodBeat.o(34225);
    }

    /**
     * Pauses only a mapped, non-null player that reports it is playing; unknown positions are
     * ignored.
     */
    public void pauseVideo(int position) {
        AppMethodBeat.i(34241);
        if (playerViews != null && playerViews.containsKey(position) && playerViews.get(position) != null && playerViews.get(position).isPlaying()) {
            playerViews.get(position).pause();
        }
        AppMethodBeat.o(34241);
    }


    /**
     * Sets up one image page: picks the decoders, chooses long-image or normal settings, starts
     * the matching loader and wires taps to the listener.
     */
    private void initPhotoView(View parent, final int position) {
        AppMethodBeat.i(34286);
        final PhotoView photoView = (PhotoView) parent.findViewById(ResourceIds.id.photo);
        final LuxSubsamplingScaleImageView largeView = (LuxSubsamplingScaleImageView) parent.findViewById(ResourceIds.id.large_image);
        final ProgressBar progressBar = (ProgressBar) parent.findViewById(ResourceIds.id.progress);

        androidx.core.app.a_2.d((Activity) photoView.getContext());

        // Returns before any loading or listener setup for an empty list or negative index.
        if (CollectionUtils.isEmpty(picUrls) || position < 0) {
            AppMethodBeat.o(34286);
            return;
        }

        PicUrlModel item = picUrls.get(position);
        if (item == null) {
            AppMethodBeat.o(34286);
            return;
        }

        // 根据内存情况调整加载大图策略
        if (MemoryUtils.getLevel() == MemoryUtils.LEVEL.BEST) {
            // Full ARGB_8888 decoding is used only at the BEST memory level; other levels keep the
            // view's default decoders.
            largeView.setBitmapDecoderFactory(new ConfigDecoderFactory<SkiaImageDecoder>(SkiaImageDecoder.class, Bitmap.Config.ARGB_8888));
            largeView.setRegionDecoderFactory(new ConfigDecoderFactory<SkiaImageRegionDecoder>(SkiaImageRegionDecoder.class, Bitmap.Config.ARGB_8888));
        }

        largeView.setOrientation(-1);
        PicUrlModel model = picUrls.get(position);
        // Long images get a high zoom ceiling (max 20, double tap 10) and the width-fitting start
        // scale from loadBigImage; both branches begin with the subsampling view shown and the
        // PhotoView hidden.
        if (model.isLongImage) {
            photoView.setVisibility(View.GONE);
            largeView.setVisibility(View.VISIBLE);
            largeView.setMaxScale(20f);
            largeView.setDoubleTapZoomScale(10f);
            largeView.setDoubleTapZoomStyle(2);
            loadBigImage(largeView, photoView, position, progressBar);
        } else {
            // Normal images set a minimum DPI of 50 instead of the zoom limits and load through
            // loadImage.
            photoView.setVisibility(View.GONE);
            largeView.setVisibility(View.VISIBLE);
            largeView.setMinimumDpi(50);
            largeView.setDoubleTapZoomStyle(2);
            loadImage(largeView, photoView, position, progressBar);
        }

        // Taps on the photo report onPhotoTapped, taps outside it report onViewTapped with
        // coordinates, and clicks on the large view also report onPhotoTapped.
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        photoView.setOnViewTapListener((view, x, y) -> onViewTap(view, x, y));
        largeView.setOnClickListener(v -> onImageClick(v));
        AppMethodBeat.o(34286);
    }

    private void onPhotoTap(View view, float x, float y) {
        AppMethodBeat.i(34432);
        if (pageListener != null) {
            pageListener.onPhotoTapped();
        }
        AppMethodBeat.o(34432);
    }

    private void onViewTap(View view, float x, float y) {
        AppMethodBeat.i(34427);
        if (pageListener != null) {
            pageListener.onViewTapped(view, x, y);
        }
        AppMethodBeat.o(34427);
    }

    private void onImageClick(View v) {
        AppMethodBeat.i(34423);
        if (pageListener != null) {
            pageListener.onPhotoTapped();
        }
        AppMethodBeat.o(34423);
    }

    /**
     * Swaps the page to the PhotoView and loads the file there with Glide, then reports success;
     * used both for GIF/WebP files and as the fallback after a subsampling decode error.
     */
    private void showLoadedFile(final LuxSubsamplingScaleImageView largeView, final PhotoView photoView, int position, ProgressBar progressBar, File resource) {
        AppMethodBeat.i(34297);
        largeView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        GlideApp.with(photoView.getContext()).load(resource).into(photoView);
        onPhotoReady(photoView, position, progressBar);
        AppMethodBeat.o(34297);
    }

    /**
     * Registers the error handling for the subsampling view; only a full image load error triggers
     * a fallback, while preview and tile errors are just logged.
     */
    private void attachImageEventListener(LuxSubsamplingScaleImageView largeView, PhotoView photoView, int position, ProgressBar progressBar, File resource) {
        AppMethodBeat.i(34306);
        largeView.setOnImageEventListener(new LuxSubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onPreviewLoaded() {

            }

            @Override
            public void onImageLoaded() {

            }

            @Override
            public void onTileLoaded() {

            }

            @Override
            public void onPreviewLoadError(Exception e) {
                AppMethodBeat.i(33941);
                Logger.error("onPreviewLoadError: " + e.getMessage());
                AppMethodBeat.o(33941);
            }

            // Falls back to the PhotoView only while the activity is not finishing, so the
            // listener can be notified of success again for the same position.
            @Override
            public void onImageLoadError(Exception e) {
                AppMethodBeat.i(33959);
                Logger.error("onImageLoadError: " + e.getMessage());
                if (activity != null && !activity.isFinishing()) {
                    showLoadedFile(largeView, photoView, position, progressBar, resource);
                }
                AppMethodBeat.o(33959);
            }

            @Override
            public void onTileLoadError(Exception e) {
                AppMethodBeat.i(33966);
                Logger.error("onTileLoadError: " + e.getMessage());
                AppMethodBeat.o(33966);
            }
        });
        AppMethodBeat.o(34306);
    }

    /**
     * 异步判断 gif/webp
     */
    private void checkGifAsync(File resource, ResultCallback callback) {
        // The check runs emitIsGif for the file; its boolean goes to notifyResult and any
        // throwable goes to notifyError, so a failed check is handled like a non-animated image.
        AppMethodBeat.i(34314);
        disposables.a(
                n_2
                        .<Boolean>create(emitter -> emitIsGif(resource, emitter))
                        .subscribeOn(rw.a_2.b())
                        .observeOn(rl.a_2.a())
                        .subscribe(
                                isGif -> notifyResult(callback, isGif),
                                throwable -> notifyError(callback, throwable)
                        )
        );
        AppMethodBeat.o(34314);
    }

    /**
     * Emits true for a GIF (by decoded MIME type) or a WebP file (by WebpParser), and false for a
     * null or missing file.
     */
    private static void emitIsGif(File resource, p_2<Boolean> emitter) throws Exception {
        AppMethodBeat.i(34419);
        if (resource != null && resource.exists()) {
            String filePath = resource.getPath();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds only the header is read, which is enough to fill outMimeType
            // without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            boolean isGif = TextUtils.equals("image/gif", opts.outMimeType);
            boolean isWebp = WebpParser.isWebpFile(filePath);
            emitter.a(isGif || isWebp);
        } else {
            emitter.a(false);
        }
        emitter.a();
        AppMethodBeat.o(34419);
    }


    /**
     * A null callback drops the result silently.
     */
    private static void notifyResult(ResultCallback callback, Boolean isGif) throws Exception {
        AppMethodBeat.i(34403);
        if (callback != null) {
            callback.onResult(isGif);
        }
        AppMethodBeat.o(34403);
    }

    /**
     * The throwable is not passed on; the callback only sees false.
     */
    private static void notifyError(ResultCallback callback, Throwable throwable) throws Exception {
        AppMethodBeat.i(34401);
        if (callback != null) {
            callback.onResult(false);
        }
        AppMethodBeat.o(34401);
    }

    /**
     * Loads a normal-sized image: Glide delivers the picUrl as a File, the type check decides
     * which view shows it, and the progress bar is hidden on both success and failure.
     */
    private void loadImage(
            LuxSubsamplingScaleImageView largeView,
            PhotoView photoView,
            int position,
            ProgressBar progressBar
    ) {
        AppMethodBeat.i(34322);
        Glide.b(largeView.getContext())
                .b(picUrls.get(position).picUrl)
                .b(new h_2<File>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        AppMethodBeat.i(34009);
                        super.onLoadFailed(errorDrawable);
                        onImageLoadFailed(position, progressBar);
                        AppMethodBeat.o(34009);
                    }

                    @Override
                    public void onResourceReady(
                            File resource,
                            d_2<? super File> transition
                    ) {
                        AppMethodBeat.i(34013);
                        onFileReady(resource, transition);
                        AppMethodBeat.o(34013);
                    }

                    public void onFileReady(
                            File resource,
                            d_2<? super File> transition
                    ) {
                        AppMethodBeat.i(34002);
                        // Catches exceptions thrown while setting up the asynchronous check and
                        // reports them as a load failure for this page.
                        try {
                            checkGifAsync(resource, (isGif) -> onGifChecked(
                                    largeView,
                                    photoView,
                                    position,
                                    progressBar,
                                    resource,
                                    isGif
                            ));
                        } catch (Exception e) {
                            onImageLoadFailed(position, progressBar);
                            Logger.error("BigImage:load image,An error occurred: " + e.getMessage());
                        }
                        AppMethodBeat.o(34002);
                    }

                    private void onGifChecked(
                            LuxSubsamplingScaleImageView largeView,
                            PhotoView photoView,
                            int position,
                            ProgressBar progressBar,
                            File resource,
                            boolean isGif
                    ) {
                        AppMethodBeat.i(34028);
                        // GIF/WebP files go to the PhotoView because only that path is handed to
                        // Glide for display; others are shown tile by tile in the subsampling
                        // view.
                        if (isGif) {
                            showLoadedFile(largeView, photoView, position, progressBar, resource);
                        } else {
                            ImageSource source = ImageSource.fromUri(Uri.fromFile(resource));
                            largeView.setImage(source);
                            attachImageEventListener(largeView, photoView, position, progressBar, resource);
                        }
                        // Reports success right after the image source is set, before the
                        // subsampling view finishes decoding; a later decode error still reaches
                        // attachImageEventListener.
                        onLargeImageReady(largeView, position, progressBar);
                        AppMethodBeat.o(34028);
                    }
                });
        AppMethodBeat.o(34322);
    }

    /**
     * Same flow as loadImage, except non-animated files start at a scale that fits the image width
     * to the screen.
     */
    private void loadBigImage(
            LuxSubsamplingScaleImageView largeView,
            PhotoView photoView,
            int position,
            ProgressBar progressBar
    ) {
        AppMethodBeat.i(34330);
        Glide.b(largeView.getContext())
                .b(picUrls.get(position).picUrl)
                .b(new h_2<File>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        AppMethodBeat.i(34066);
                        super.onLoadFailed(errorDrawable);
                        onImageLoadFailed(position, progressBar);
                        AppMethodBeat.o(34066);
                    }

                    @Override
                    public void onResourceReady(
                            File resource,
                            d_2<? super File> transition
                    ) {
                        AppMethodBeat.i(34068);
                        onFileReady(resource, transition);
                        AppMethodBeat.o(34068);
                    }

                    public void onFileReady(
                            File resource,
                            d_2<? super File> transition
                    ) {
                        AppMethodBeat.i(34060);
                        try {
                            checkGifAsync(resource, (isGif) -> onGifChecked(
                                    largeView,
                                    photoView,
                                    position,
                                    progressBar,
                                    resource,
                                    isGif
                            ));
                        } catch (Exception e) {
                            onImageLoadFailed(position, progressBar);
                            Logger.error("BigImage:load bigImage,An error occurred: " + e.getMessage());
                        }
                        AppMethodBeat.o(34060);
                    }

                    private void onGifChecked(
                            LuxSubsamplingScaleImageView largeView,
                            PhotoView photoView,
                            int position,
                            ProgressBar progressBar,
                            File resource,
                            boolean isGif
                    ) {
                        AppMethodBeat.i(34085);
                        if (isGif) {
                            showLoadedFile(largeView, photoView, position, progressBar, resource);
                        } else {
                            ImageSource source = ImageSource.fromUri(Uri.fromFile(resource));
                            // The absolute path is used for the bounds decode below, separate from
                            // the Uri used for display.
                            String absolutePath = resource.getAbsolutePath();
                            // Only the image bounds are decoded here to read its width for the
                            // starting scale.
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(absolutePath, opts);
                            int imageWidth = opts.outWidth;
                            // Screen width divided by image width, e.g. 1080 / 540 = 2.0 or 1080 /
                            // 2160 = 0.5; it is only used when the width is positive.
                            float scaleRatio = DensityUtils2.getScreenWidth(AppContext.getContext()) * 1.0f / imageWidth;
                            largeView.setMinimumScaleType(4);
                            // BitmapFactory leaves outWidth at -1 when it cannot read the bounds,
                            // so such files are shown with the view's default state.
                            if (imageWidth > 0) {
                                largeView.setImageWithState(source, new ImageViewState(scaleRatio, new PointF(0, 0), 0));
                            } else {
                                largeView.setImage(source);
                            }
                            attachImageEventListener(largeView, photoView, position, progressBar, resource);
                        }
                        onLargeImageReady(largeView, position, progressBar);
                        AppMethodBeat.o(34085);
                    }
                });
        AppMethodBeat.o(34330);
    }

    /**
     * Hides the spinner and reports failure; used for Glide failures and for exceptions while
     * starting the type check.
     */
    private void onImageLoadFailed(int position, ProgressBar progressBar) {
        AppMethodBeat.i(34338);
        progressBar.setVisibility(View.GONE);
        if (pageListener != null) {
            pageListener.onLoadResult(false, position);
        }
        AppMethodBeat.o(34338);
    }

    /**
     * The long-press handler is attached only when a listener is already set, so a listener set
     * after the load finishes gets no long presses from this page.
     */
    private void onPhotoReady(PhotoView photoView, int position, ProgressBar progressBar) {
        AppMethodBeat.i(34350);
        progressBar.setVisibility(View.GONE);
        if (pageListener != null) {
            photoView.setOnLongClickListener(v -> onPhotoLongClick(v));
            pageListener.onLoadResult(true, position);
        }
        AppMethodBeat.o(34350);
    }

    /**
     * Returns false so the long click is not consumed by this handler.
     */
    private boolean onPhotoLongClick(View v) {
        AppMethodBeat.i(34399);
        if (pageListener != null) {
            pageListener.onPhotoLongPress();
        }
        AppMethodBeat.o(34399);
        return false;
    }

    /**
     * Same contract as onPhotoReady, applied to the subsampling view.
     */
    private void onLargeImageReady(LuxSubsamplingScaleImageView largeView, int position, ProgressBar progressBar) {
        AppMethodBeat.i(34359);
        progressBar.setVisibility(View.GONE);

        if (pageListener != null) {
            largeView.setOnLongClickListener(v -> onLargeImageLongClick(v));
            pageListener.onLoadResult(true, position);
        }
        AppMethodBeat.o(34359);
    }

    /**
     * Returns false so the long click is not consumed here either.
     */
    private boolean onLargeImageLongClick(View v) {
        AppMethodBeat.i(34397);
        if (pageListener != null) {
            pageListener.onPhotoLongPress();
        }
        AppMethodBeat.o(34397);
        return false;
    }

    /**
     * Records the visible page and its view and passes that view to the DragViewPager on every
     * primary-item change; viewPager must be non-null here.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(34382);
        currentView = (View) object;
        this.currentPosition = position;
        viewPager.setCurrentShowView(currentView);
        super.setPrimaryItem(container, position, object);
        AppMethodBeat.o(34382);
    }

    /**
     * Zero for a null or empty list, so the pager shows no pages.
     */
    @Override
    public int getCount() {
        AppMethodBeat.i(34369);
        int count = 0;
        if (this.picUrls != null && !this.picUrls.isEmpty()) {
            count = this.picUrls.size();
        }
        AppMethodBeat.o(34369);
        return count;
    }

    /**
     * Matches because instantiateItem returns the page view itself as the key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Removing the entry keeps playerViews limited to live pages, which the empty-map check in
     * instantiateItem relies on.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(34388);
        // The view is removed, and the player stored for this position is released and unmapped.
        BXPlayerView player = playerViews.remove(position);
        if (player != null) {
            player.release();
        }
        container.removeView((View) object);
        AppMethodBeat.o(34388);
    }

    /**
     * Replaces any earlier listener; pass null to stop all notifications.
     */
    public void setActionListener(ActionListener listener) {
        this.pageListener = listener;
    }

    /**
     * Called on the activity's ON_DESTROY event; every player still mapped is released and the map
     * is emptied.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        AppMethodBeat.i(34396);
        disposables.a();
        // Null entries are skipped because the map only guards against nulls, not prevents them.
        for (BXPlayerView player : playerViews.values()) {
            if (player != null) {
                player.release();
            }
        }
        playerViews.clear();
        AppMethodBeat.o(34396);
    }
}
