package com.bx.imagepicker.imagepick.imagepicker.helper;

import androidx.fragment.app.Fragment;

import com.velvatra.android.luxalbum.helper.CaptureStrategy;
import com.velvatra.environment.EnvironmentService;

import com.velvatra.android.luxalbum.helper.MimeType;

import java.util.Set;

/**
 * Fluent setup of the publish page's media picker: each call writes SelectionSpec, which from()
 * starts afresh.
 */
public final class ImageSelector {
    private final SelectionSpec spec;

    private ImageSelector() {
        spec = SelectionSpec.getCleanInstance();
        spec.initialized = true;
    }

    public static ImageSelector from(Fragment fragment) {
        return new ImageSelector();
    }

    /**
     * @param mediaTypeExclusive whether images and videos can't be picked together
     */
    public ImageSelector setMimeTypes(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        spec.mimeTypes = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
        return this;
    }

    public ImageSelector countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /** Up to max images in one post; a video post holds one video. */
    public ImageSelector maxSelectable(int max) {
        if (max < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        spec.maxCount = max;
        spec.maxImageSelectable = max;
        spec.maxVideoSelectable = 1;
        return this;
    }

    public ImageSelector spanCount(int spanCount) {
        if (spanCount < 1) throw new IllegalArgumentException("spanCount cannot be less than 1");
        spec.spanCount = spanCount;
        return this;
    }

    public ImageSelector minCount(int minCount) {
        spec.minCount = minCount;
        return this;
    }

    public ImageSelector showCamera(boolean show) {
        spec.capture = show;
        spec.showCapture = show;
        // Photos go to the app's own pictures folder, shared with the camera app through its FileProvider.
        spec.captureStrategy = show ? new CaptureStrategy(false,
                EnvironmentService.getInstance().getContext().getPackageName() + ".fileprovider", null) : null;
        return this;
    }
}
