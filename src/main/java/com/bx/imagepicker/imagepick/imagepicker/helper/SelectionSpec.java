package com.bx.imagepicker.imagepick.imagepicker.helper;

import com.velvatra.android.luxalbum.helper.CaptureStrategy;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.helper.SelectTab;
import com.velvatra.android.luxalbum.model.Album;

import java.util.Set;

import imagepicker.loader.GlideImageLoader;
import imagepicker.loader.ImageLoader;

/**
 * The settings of the publish page's media picker, shared by its pages; ImageSelector fills them.
 */
public final class SelectionSpec {
    public Set<MimeType> mimeTypes;
    /** Images and videos can't be picked together. */
    public boolean mediaTypeExclusive;
    public boolean countable;
    /** Most items of one post; the image and video limits follow from it. */
    public int maxCount;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public int minCount;
    public int spanCount;
    public int gridSpacing;
    /** The grids lead with a camera cell. */
    public boolean capture;
    public boolean showCapture;
    /** Where a photo taken from the grid's camera cell is stored. */
    public CaptureStrategy captureStrategy;
    /** Grid cells are drawn at this share of the column width. */
    public float thumbnailScale;
    public Album currentAlbum;
    public SelectTab selectTab;
    public ImageLoader imageLoader;
    /** Set once ImageSelector has filled the spec. */
    public boolean initialized;

    private SelectionSpec() {
        reset();
    }

    public static SelectionSpec getInstance() {
        return Holder.INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = getInstance();
        spec.reset();
        return spec;
    }

    private void reset() {
        mimeTypes = MimeType.ofAllType();
        mediaTypeExclusive = true;
        countable = false;
        maxCount = 1;
        maxImageSelectable = 1;
        maxVideoSelectable = 1;
        minCount = 0;
        spanCount = 3;
        gridSpacing = 0;
        capture = false;
        showCapture = false;
        captureStrategy = null;
        thumbnailScale = 1f;
        currentAlbum = null;
        selectTab = SelectTab.ALL;
        imageLoader = new GlideImageLoader();
        initialized = false;
    }

    public boolean isCountable() {
        return countable;
    }

    /** More than one item can be picked, so grid cells carry check marks. */
    public boolean isMultiSelect() {
        return maxCount > 1;
    }

    private static final class Holder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();
    }
}
