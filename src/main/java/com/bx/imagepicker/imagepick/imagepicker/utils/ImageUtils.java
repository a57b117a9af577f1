package com.bx.imagepicker.imagepick.imagepicker.utils;

import android.net.Uri;

import com.velvatra.android.luxalbum.utils.AlbumFileUtils;
import com.velvatra.android.luxalbum.video.VideoInfo;

/**
 * Frame size and rotation of a picked video, for the cover image cut from it.
 */
public class ImageUtils {

    public static ImageInfo getImageInfo(Uri uri) {
        return ImageInfo.of(AlbumFileUtils.readVideoInfo(uri));
    }

    public static ImageInfo getImageInfo(String path) {
        return ImageInfo.of(AlbumFileUtils.readVideoInfo(path));
    }

    public static class ImageInfo {
        public int width;
        public int height;
        /** Degrees the frame is stored turned by: 0, 90, 180 or 270. */
        public int rotation;

        static ImageInfo of(VideoInfo video) {
            if (video == null) {
                return null;
            }
            ImageInfo info = new ImageInfo();
            info.width = video.videoWidth;
            info.height = video.videoHeight;
            info.rotation = video.videoRotation;
            return info;
        }
    }
}
