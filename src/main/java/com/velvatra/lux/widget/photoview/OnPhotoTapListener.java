package com.velvatra.lux.widget.photoview;

import android.widget.ImageView;

/**
 * A single tap on a LuxPhotoView's photo; x and y are the tap's place on the photo, from 0 to 1.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
