/*
 * Static helpers that run width and height through a sizer chosen by page type, resize an image
 * view and any extra views to the result, and load a URL into the view. The output PagingState
 * carries the width in pageIndex and the height in pageSize, and its refreshing and loading flags
 * pick MATRIX, FIT_CENTER or CENTER_CROP. transformSize runs the same sizer without touching any
 * view.
 */
package com.bx.timeline;

import android.view.View;
import android.widget.ImageView;

import com.bx.core.utils.ImageSizer;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;

import app.paging.PagingState;
import app.paging.Processor;
import app.paging.SizerFactory;

public class TimelineImageLoader {
    /**
     * Same as loadImageWithViews with matrix false, so the scale type comes only from the sizer's
     * flags.
     */
    public static void loadImage(int width, int height, String url, int pageType, YppImageView imageView, View... views) {
        AppMethodBeat.i(7851);
        loadImageWithViews(false, width, height, url, pageType, imageView, views);
        AppMethodBeat.o(7851);
    }

    public static void loadImageWithViews(boolean matrix, int width, int height, String url, int pageType, YppImageView imageView, View... views) {
        AppMethodBeat.i(7879);
        PagingState state = new SizerFactory().create(pageType).process(new PagingState(width, height));
        ImageSizer.resize(state.getPageIndex(), state.getPageSize(), imageView);
        // The extra views receive exactly the image's computed size; a null or empty array skips
        // this step.
        if (views != null && views.length > 0) {
            ImageSizer.resize(state.getPageIndex(), state.getPageSize(), views);
        }
        if (matrix || state.getRefreshing()) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else if (state.getLoading()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setCrossFade(true).setPlaceholderResource(TimelineResources.DrawableRes.imagePlaceholder).load(url);
        AppMethodBeat.o(7879);
    }

    /**
     * Fills the input state through setters rather than the two-argument constructor and returns
     * the sizer's output unchanged.
     */
    public static PagingState transformSize(int width, int height, int pageType) {
        AppMethodBeat.i(7890);
        Processor<PagingState, PagingState> processor = new SizerFactory().create(pageType);
        PagingState state = new PagingState();
        state.setPageIndex(width);
        state.setPageSize(height);
        PagingState transformedState = processor.process(state);
        AppMethodBeat.o(7890);
        return transformedState;
    }
}
