/*
 * Binds up to three timeline images into grid cells, choosing each cell's size from how many
 * images the adapter holds. With one image, the cell size comes from the override dimensions run
 * through a sizer. With two, the screen width is split in half at 16:9. With three, the cells are
 * squares in thirds. Each cell may show one corner label, picked in priority order: the remaining
 * count on the third cell, then "GIF", then the image's own label text. Callers set the overrides
 * and remainingCount before binding. For a single image, a load listener hides the label once a
 * GIF has loaded.
 */
package com.bx.timeline;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.core.utils.ImageSizer;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.view.TimeLineTopCropImageView;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.lux.utils.DensityUtils2;

import app.paging.PagingState;
import app.paging.SizerFactory;

import java.util.List;

public class TimelineImageAdapter extends BaseQuickAdapter {
    /**
     * Both overrides start at -1 until their setters are called, and only the single-image path
     * reads them.
     */
    private int overrideHeight;
    private int overrideWidth;

    /**
     * Defaults to 0, so the third cell shows no count label unless this is set above 3.
     */
    private int remainingCount;

    /**
     * Bridges the untyped base signature to the typed overload; the cast fails if the data holds
     * anything other than TimeLineImage.
     */
    @Override
    protected void convert(SectionViewHolder sectionViewHolder, Object timeLineImage) {
        AppMethodBeat.i(6307);
        convert(sectionViewHolder, (TimeLineImage) timeLineImage);
        AppMethodBeat.o(6307);
    }

    /**
     * A null list is passed on as null. For example, a list of 5 keeps elements 0 to 2, and a list
     * of 2 is kept whole.
     */
    public TimelineImageAdapter(List<TimeLineImage> list) {
        // At most the first three images are shown
        super(TimelineResources.LayoutRes.timelineImageItem, list == null ? null : list.size() > 3 ? list.subList(0, 3) : list);
        AppMethodBeat.i(6248);
        // -1 marks the width and height as not set when they reach the sizer.
        this.overrideWidth = -1;
        this.overrideHeight = -1;
        AppMethodBeat.o(6248);
    }

    public void setOverrideHeight(int height) {
        this.overrideHeight = height;
    }

    public void setOverrideWidth(int width) {
        this.overrideWidth = width;
    }

    public void setRemainingCount(int count) {
        this.remainingCount = count;
    }

    protected void convert(SectionViewHolder holder, TimeLineImage timeLineImage) {
        AppMethodBeat.i(6283);
        TimeLineTopCropImageView imageView = (TimeLineTopCropImageView) holder.getView(TimelineResources.Id.image);
        TextView labelView = (TextView) holder.getView(TimelineResources.Id.imageLabel);
        ConstraintLayout container = (ConstraintLayout) holder.getView(TimelineResources.Id.imageContainer);
        // This is the trimmed size, at most 3, so the layout branches below never see the full
        // image count.
        int count = getData().size();
        // The third cell shows the total image count when more images exist
        if (holder.getAdapterPosition() == 2 && this.remainingCount > 3) {
            // Label widths differ by content: 34dp for the count, 22dp for "GIF" and 28dp for a
            // custom label, all 18dp tall.
            ImageSizer.resize(DensityUtils2.dp2px(34.0f), DensityUtils2.dp2px(18.0f), labelView);
            labelView.setVisibility(View.VISIBLE);
            holder.setText(TimelineResources.Id.imageLabel, "" + this.remainingCount + "");
        } else if (timeLineImage.whetherGif) {
            ImageSizer.resize(DensityUtils2.dp2px(22.0f), DensityUtils2.dp2px(18.0f), labelView);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText("GIF");
        } else if (!TextUtils.isEmpty(timeLineImage.label)) {
            ImageSizer.resize(DensityUtils2.dp2px(28.0f), DensityUtils2.dp2px(18.0f), labelView);
            labelView.setVisibility(View.VISIBLE);
            holder.setText(TimelineResources.Id.imageLabel, timeLineImage.label);
        } else {
            labelView.setVisibility(View.GONE);
        }
        // The single-image case skips the fixed-size layout math and lets loadImageWithOptions
        // size the view.
        if (count == 1) {
            loadImageWithOptions(holder, timeLineImage, imageView);
        } else if (count == 2) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Two columns across the screen minus 16dp margins on each side and one 3dp gap. For
            // example, a 1080px screen at density 3 gives (1080 - 96 - 9) / 2 = 487px wide and 487
            // * 9 / 16 = 273px tall.
            layoutParams.width = (int) (((DensityUtils2.getScreenWidth() - (DensityUtils2.dp2px(16.0f) * 2)) - DensityUtils2.dp2px(3.0f)) / 2.0f);
            layoutParams.height = (int) ((layoutParams.width * 9.0f) / 16.0f);
            imageView.setLayoutParams(layoutParams);
            // An image with a custom label is drawn with MATRIX scaling instead of CENTER_CROP.
            loadImageWithCrop(!TextUtils.isEmpty(timeLineImage.label), timeLineImage.standardUrl, imageView);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Three columns with two 3dp gaps, and the height uses the same formula, so cells are
            // square. On the same 1080px screen: (1080 - 96 - 18) / 3 = 322px per side.
            layoutParams.width = (int) (((DensityUtils2.getScreenWidth() - (DensityUtils2.dp2px(16.0f) * 2)) - (DensityUtils2.dp2px(3.0f) * 2)) / 3.0f);
            layoutParams.height = (int) (((DensityUtils2.getScreenWidth() - (DensityUtils2.dp2px(16.0f) * 2)) - (DensityUtils2.dp2px(3.0f) * 2)) / 3.0f);
            imageView.setLayoutParams(layoutParams);
            loadImageWithCrop(!TextUtils.isEmpty(timeLineImage.label), timeLineImage.standardUrl, imageView);
        }
        AppMethodBeat.o(6283);
    }

    /**
     * Unlike the single-image path, this one sets the resource class to Bitmap and attaches no
     * load listener.
     */
    private void loadImageWithCrop(boolean matrix, String url, YppImageView imageView) {
        AppMethodBeat.i(6301);
        if (matrix) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setResourceClass(Bitmap.class).setCrossFade(true).setPlaceholderResource(TimelineResources.DrawableRes.imagePlaceholder).load(url);
        AppMethodBeat.o(6301);
    }

    /**
     * Sizes the view from the override dimensions, not from fixed screen fractions, and adds a
     * listener that reacts to GIF loads.
     */
    private void loadImageWithOptions(final SectionViewHolder holder, final TimeLineImage image, TimeLineTopCropImageView imageView) {
        AppMethodBeat.i(6294);
        // The early return still calls AppMethodBeat.o so the i/o pair stays balanced.
        if (image == null) {
            AppMethodBeat.o(6294);
            return;
        }
        // The sizer output carries the width in pageIndex and the height in pageSize, as the next
        // line reads them.
        PagingState state = new SizerFactory().create(102).process(new PagingState(this.overrideWidth, this.overrideHeight));
        ImageSizer.resize(state.getPageIndex(), state.getPageSize(), imageView);
        // A label or the refreshing flag forces MATRIX. A GIF with neither leaves the scale type
        // as it already was on the view. Any other image gets FIT_CENTER when loading is set and
        // CENTER_CROP otherwise.
        if (!TextUtils.isEmpty(image.label) || state.getRefreshing()) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else if (!image.whetherGif) {
            if (state.getLoading()) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        imageView.setCrossFade(true).setPlaceholderResource(TimelineResources.DrawableRes.imagePlaceholder).setListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> imageListener, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's normal target behaviour.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> imageListener, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(6227);
                boolean onGifResourceReady = onGifResourceReady(drawable, model, imageListener, dataSource, isFirstResource);
                AppMethodBeat.o(6227);
                return onGifResourceReady;
            }

            // Hides the label once a GIF has loaded
            public boolean onGifResourceReady(Drawable drawable, Object model, Target<Drawable> imageListener, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(6222);
                // Only GIF images hide the label; for other images the label set during binding
                // stays visible after loading.
                if (image != null && image.whetherGif && holder != null) {
                    TextView labelView = (TextView) holder.getView(TimelineResources.Id.imageLabel);
                    if (labelView != null) {
                        labelView.setVisibility(View.GONE);
                    }
                }
                AppMethodBeat.o(6222);
                // Returning false lets Glide still deliver the drawable to the target.
                return false;
            }
        }).load(image.standardUrl);
        AppMethodBeat.o(6294);
    }
}
