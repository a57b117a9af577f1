package com.bx.imagepicker.imagepick.data.model;

import android.text.TextUtils;

import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;

import java.util.ArrayList;

/**
 * A directory of the gallery with its images or videos and the item shown as its cover. Two
 * folders are the same directory when their paths are equal.
 */
public class MediaFolder {
    public String name;
    public String path;
    public ImageItem imageCover;
    public VideoItem videoCover;
    public ArrayList<ImageItem> imageItems;
    public ArrayList<VideoItem> videoItems;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof MediaFolder && TextUtils.equals(path, ((MediaFolder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
