/*
 * Pages through picked images in a ViewPager, inflating a zoomable photo view for each page and
 * loading the cropped file when one exists, otherwise the original path. Glide decodes each page
 * as a bitmap capped at 2048 pixels and hides the progress bar on success or failure. Photo taps
 * are forwarded to tapListener. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages from the current list.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.lux.widget.photoview.OnPhotoTapListener;

import java.util.ArrayList;

import imageloader.ImageLoadCallback;
import app.alrilix.PickerResources;
import com.app.imageloader.glide.GlideApp;

public class ImagePreviewAdapter extends PagerAdapter {

    /**
     * The constructor and setItems store the caller's list itself rather than a copy, so pages
     * read whatever that list holds when they are built.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * Read at tap time, so it may be set before or after pages exist; while it is null, taps do
     * nothing.
     */
    public OnPreviewTapListener tapListener;

    public void setTapListener(OnPreviewTapListener listener) {
        tapListener = listener;
    }

    public ImagePreviewAdapter(ArrayList<ImageItem> list) {
        AppMethodBeat.i(14272);
        items = list;
        notifyDataSetChanged();
        AppMethodBeat.o(14272);
    }

    public void setItems(ArrayList<ImageItem> items) {
        AppMethodBeat.i(14276);
        this.items = items;
        notifyDataSetChanged();
        AppMethodBeat.o(14276);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppMethodBeat.i(14289);
        Context context = container.getContext();
        View root = LayoutInflater.from(context).inflate(PickerResources.PickerLayout.itemPreview, container, false);
        LuxPhotoView photoView = (LuxPhotoView) root.findViewById(PickerResources.PickerId.photoView);
        ProgressBar progressBar = (ProgressBar) root.findViewById(PickerResources.PickerId.progressBar);
        ImageItem item = items.get(position);
        final String path = item.cropUri == null ? item.path : item.cropUri.getPath();
        progressBar.setVisibility(View.VISIBLE);
        // override(2048, 2048) bounds the decoded size, and dontTransform skips Glide's fitting
        // transformations.
        GlideApp.with(context).asBitmap().load(path).override(2048, 2048).dontTransform().listener(new ImageLoadCallback() {
            @Override
            public boolean onResourceReady(Object o, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(14244);
                // Glide passes the resource as a plain Object; it is cast to Bitmap, and
                // onBitmapReady's return becomes this listener's return.
                boolean handled = onBitmapReady((Bitmap) o, model, target, dataSource, isFirstResource);
                AppMethodBeat.o(14244);
                return handled;
            }

            @Override
            public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(14233);
                progressBar.setVisibility(View.GONE);
                photoView.setImageBitmap(resource);
                AppMethodBeat.o(14233);
                // Returning true tells Glide the resource was handled, so the bitmap shown is the
                // one set here rather than one set by the into() target.
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                AppMethodBeat.i(14239);
                progressBar.setVisibility(View.GONE);
                // On failure the default drawable is shown, then the parent callback decides
                // whether Glide treats the failure as handled.
                photoView.setImageResource(PickerResources.PickerDrawable.defaultImage);
                boolean handled = super.onLoadFailed(e, model, target, isFirstResource);
                AppMethodBeat.o(14239);
                return handled;
            }
        }).into(photoView);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                AppMethodBeat.i(14255);
                if (tapListener != null) {
                    tapListener.onPhotoTap2(view, x, y);
                }
                AppMethodBeat.o(14255);
            }
        });
        // The inflated root is added to the container and returned as the page key, which
        // isViewFromObject compares by identity and destroyItem removes.
        container.addView(root);
        AppMethodBeat.o(14289);
        return root;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(14292);
        int size = items.size();
        AppMethodBeat.o(14292);
        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        AppMethodBeat.i(14301);
        container.removeView((View) object);
        AppMethodBeat.o(14301);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager drop and recreate every page on each notifyDataSetChanged, so setItems
        // takes effect on pages already shown.
        return POSITION_NONE;
    }

    public interface OnPreviewTapListener {
        void onPhotoTap2(View view, float x, float y);
    }
}
