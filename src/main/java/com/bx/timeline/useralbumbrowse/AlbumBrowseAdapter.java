/*
 * Builds one ViewPager page per AlbumDetailModel, loading its picture and wiring taps, long
 * presses, page changes and load results to one optional PhotoActionListener. When urlNoWaterMark
 * is a valid URL, the picUrl file is first fetched and decoded as an animated GIF; if decoding
 * yields nothing, or the URL check fails, urlNoWaterMark is loaded through ImageHelper instead. A
 * view tag holding picUrl lets the async GIF result confirm the PhotoView still belongs to that
 * URL before drawing. Each page's detail entry opens the detail screen through the activity-scoped
 * DetailNavViewModel, and the visible page is passed to the DragViewPager so it can drag that
 * view.
 */
package com.bx.timeline.useralbumbrowse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bx.album.ui.photo.zoom.PhotoView;
import com.bx.basetimeline.repository.model.AlbumDetailModel;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.ImageHelper;
import com.bx.core.ui.DragViewPager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;

import gif.AnimatedGifDrawable;
import imageloader.ImageLoadCallback;
import imageloader.ImageLoader;
import reactive.LoggingSubscriber;
import reactive.SchedulerTransformers;

import java.io.File;
import java.util.ArrayList;

public class AlbumBrowseAdapter extends PagerAdapter implements View.OnClickListener {

    private final BaseActivity activity;
    /**
     * Optional and set after construction through setListener, so every forwarding path checks it
     * for null at the moment of the event.
     */
    private PhotoActionListener listener;
    /**
     * Shared with the caller, not copied; instantiateItem writes each model's index field back
     * into this list.
     */
    private ArrayList<AlbumDetailModel> albumList;
    private View currentView;
    private final DragViewPager viewPager;

    public interface PhotoActionListener{
        void onPhotoTapped();
        void onLongPressed();
        void onViewTapped(View view, float x, float y);
        void onLoadResult(boolean success, int position);
        void onPageSelected(int page);
    }

    public AlbumBrowseAdapter(BaseActivity activity, ArrayList<AlbumDetailModel> dataList, DragViewPager viewPager) {
        AppMethodBeat.i(16958);
        this.activity = activity;
        this.albumList = dataList;
        this.viewPager = viewPager;
        // The page-change callback reads the listener field when each change fires, so a listener
        // set after construction still receives onPageSelected.
        initPageListener();
        AppMethodBeat.o(16958);
    }

    private void initPageListener() {
        AppMethodBeat.i(16965);
        // Without a DragViewPager no page changes are forwarded, and setPrimaryItem also skips
        // handing over the current view.
        if (viewPager == null) {
            AppMethodBeat.o(16965);
            return;
        }
        viewPager.setChangeListener(new DragViewPager.ChangeListener() {
            @Override
            public void onChange(int position) {
                AppMethodBeat.i(16874);
                if (listener != null){
                    listener.onPageSelected(position);
                }
                AppMethodBeat.o(16874);
            }
        });
        AppMethodBeat.o(16965);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(16978);
        // Inflated with attachToRoot false so the view can be added explicitly below with
        // WRAP_CONTENT sizing.
        View view = LayoutInflater.from(container.getContext()).inflate(TimelineResources.LayoutRes.albumBrowseItem, container, false);
        
        // The image load starts here, before the page is added to the container.
        bindPhotoView(view, position);
        View bottomView = view.findViewById(TimelineResources.Id.bottomView);
        View actionBar = view.findViewById(TimelineResources.Id.detailEntry);
        TextView descView = view.findViewById(TimelineResources.Id.descText);

        descView.setText(albumList.get(position).desc);
        // The model stored as the tag is read back in onClick to get the timeline id and position.
        actionBar.setTag(albumList.get(position));
        actionBar.setOnClickListener(this);

        container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // The adapter position overwrites the model's index only when the bottom view really is a
        // TimeLineBottomView and the model is non-null.
        if (bottomView instanceof TimeLineBottomView && albumList.get(position) != null) {
            albumList.get(position).index = position;
            ((TimeLineBottomView) bottomView).bindData(albumList.get(position));
        }
        
        AppMethodBeat.o(16978);
        return view;
    }

    private void bindPhotoView(View view, int position) {
        AppMethodBeat.i(16984);
        PhotoView photoView  = view.findViewById(TimelineResources.Id.photoView);
        ProgressBar progressBar = view.findViewById(TimelineResources.Id.loadingProgress);
        // Runs for every page instantiated, so whichever page is built first releases the
        // postponed shared-element transition; the view's context must be an Activity for the
        // cast.
        androidx.core.app.ActivityCompat.startPostponedEnterTransition((Activity)photoView.getContext());
        
        photoView.setOnPhotoTapListener((v, x, y) -> handlePhotoTap(v, x, y));
        photoView.setOnViewTapListener((v, x, y) -> handleViewTap(v, x, y));
        loadImage(photoView, position, progressBar);
        AppMethodBeat.o(16984);
    }

    private void handlePhotoTap(View view, float x, float y) {
        AppMethodBeat.i(17085);
        if (listener != null){
            listener.onPhotoTapped();
        }
        AppMethodBeat.o(17085);
    }

    private void handleViewTap(View view, float x, float y) {
        AppMethodBeat.i(17079);
        if (listener != null){
            listener.onViewTapped(view, x, y);
        }
        AppMethodBeat.o(17079);
    }

    protected void loadImage(final PhotoView view, final int position, final ProgressBar progressBar) {
        AppMethodBeat.i(16999);
        if (albumList == null || albumList.isEmpty()) {
            AppMethodBeat.o(16999);
            return;
        }
        // Tagging with picUrl lets isTagMatching reject a late GIF result once the view has been
        // rebound to a different URL.
        view.setTag(TimelineResources.Id.urlTag, albumList.get(position).picUrl);
        // Example: a valid urlNoWaterMark sends the picUrl file through GIF decoding; an invalid
        // one goes straight to loadOriginalImage with urlNoWaterMark.
        if (ImageHelper.isValidUrl(albumList.get(position).urlNoWaterMark)) {
            // The subscription is registered with the activity, and the file is fetched on the IO
            // scheduler and delivered on the main thread.
            activity.addDisposable(ImageLoader.fetchFile(albumList.get(position).picUrl).compose(SchedulerTransformers.<File>flowableIoMain())
                    .subscribeWith(new LoggingSubscriber<File>() {
                        @Override
                        public void onNext(File file) {
                            AppMethodBeat.i(16899);
                            super.onNext(file);
                            AnimatedGifDrawable rxGifDrawable = null;
                            // Any decoding exception is only printed, leaving the drawable null so
                            // the static-image fallback runs.
                            try {
                                rxGifDrawable = AnimatedGifDrawable.fromPath(file.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (rxGifDrawable != null) {
                                // Progress is hidden and success reported even when the tag no
                                // longer matches; only drawing the GIF depends on the match.
                                hideProgressOnSuccess(view, position, progressBar);
                                if (isTagMatching(albumList.get(position).picUrl, view)) {
                                    view.setImageDrawable(rxGifDrawable);
                                    rxGifDrawable.start();
                                }
                            } else {
                                loadOriginalImage(view,position, progressBar);
                            }
                            AppMethodBeat.o(16899);
                        }
        
                        @Override
                        public void onError(Throwable t) {
                            AppMethodBeat.i(16896);
                            super.onError(t);
                            // A failed file fetch reports failure directly, without trying the
                            // urlNoWaterMark fallback.
                            hideProgressOnFailure(position, progressBar);
                            AppMethodBeat.o(16896);
                        }
                    }));
        } else {
            loadOriginalImage(view, position, progressBar);
        }
        AppMethodBeat.o(16999);
    }

    private void loadOriginalImage(final PhotoView view, final int position, final ProgressBar progressBar) {
        AppMethodBeat.i(17005);
        // Loads urlNoWaterMark into the view; both callbacks return false and only hide the
        // progress bar and report the result.
        ImageHelper.getInstance().loadWithCallback(view, albumList.get(position).urlNoWaterMark, new ImageLoadCallback() {
            @Override
            public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(16921);
                hideProgressOnSuccess(view, position, progressBar);
                AppMethodBeat.o(16921);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                AppMethodBeat.i(16916);
                hideProgressOnFailure(position, progressBar);
                AppMethodBeat.o(16916);
                return false;
            }
        });
        AppMethodBeat.o(17005);
    }

    /**
     * Hides the spinner and reports a failed load for this position when a listener is set.
     */
    private void hideProgressOnFailure(int position, ProgressBar progressBar) {
        AppMethodBeat.i(17011);
        progressBar.setVisibility(View.GONE);
        if (listener != null) listener.onLoadResult(false, position);
        AppMethodBeat.o(17011);
    }

    private void hideProgressOnSuccess(PhotoView view, int position, ProgressBar progressBar) {
        AppMethodBeat.i(17015);
        progressBar.setVisibility(View.GONE);
        // The long-press handler is attached only if a listener exists when the image finishes, so
        // a page loaded before setListener gets no long-press callback.
        if (listener != null) {
            view.setOnLongClickListener(v -> handleLongPress(v));
            listener.onLoadResult(true, position);
        }
        AppMethodBeat.o(17015);
    }

    private boolean handleLongPress(View v) {
        AppMethodBeat.i(17074);
        if (listener != null){
            listener.onLongPressed();
        }
        AppMethodBeat.o(17074);
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(17024);
        // Only the detail entry view registers this click handler, and its tag is always the
        // page's model.
        AlbumDetailModel data = (AlbumDetailModel) view.getTag();
        // ViewModelProvider on the activity returns the same DetailNavViewModel each click; the
        // model's position field, not the adapter index, is passed with no comment id.
        new ViewModelProvider((FragmentActivity)view.getContext()).get(DetailNavViewModel.class)
                .navigateToDetail(data.timeLineId, data.position, null);
        AppMethodBeat.o(17024);
    }

    private boolean isTagMatching(String url, ImageView view) {
        AppMethodBeat.i(17034);
        // A missing tag compares unequal, so the drawable is not set.
        boolean match = url.equals(view.getTag(TimelineResources.Id.urlTag));
        AppMethodBeat.o(17034);
        return match;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(17046);
        // A null or empty list yields zero pages.
        int count = albumList != null && !albumList.isEmpty() ? albumList.size() : 0;
        AppMethodBeat.o(17046);
        return count;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(17055);
        // The visible page view is handed to the DragViewPager, when one was given, on every
        // primary-item change.
        currentView = (View) object;
        if (viewPager != null) {
            viewPager.setCurrentShowView(currentView);
        }
        super.setPrimaryItem(container, position, object);
        AppMethodBeat.o(17055);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        AppMethodBeat.i(17059);
        super.finishUpdate(container);
        AppMethodBeat.o(17059);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(17066);
        // Only detaches the view; a GIF fetch still in flight stays registered with the activity.
        container.removeView((View) object);
        AppMethodBeat.o(17066);
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }
}
