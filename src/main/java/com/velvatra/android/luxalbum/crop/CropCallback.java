package com.velvatra.android.luxalbum.crop;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;

/**
 * Told on the main thread when CropUtils.cropAll is done.
 */
public interface CropCallback {
    /** The picked items, each with cropUri and path set to its cropped file where that worked. */
    void onCropFinished(ArrayList<AlbumItem> outAlbumItems);
}
