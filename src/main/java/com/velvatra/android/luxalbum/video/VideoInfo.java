/*
 * Holds a video's width, height and rotation, and getVideoInfo builds one for an album item from
 * the first source that has dimensions. getVideoInfo never returns null; when no source supplies
 * dimensions they stay 0.
 */
package com.velvatra.android.luxalbum.video;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.AlbumFileUtils;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;

    @Override
    public String toString() {
        AppMethodBeat.i(76955);
        String videoInfo = "VideoInfo{" +
                "videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoRotation=" + videoRotation +
                '}';
        AppMethodBeat.o(76955);
        return videoInfo;
    }

    /**
     * Tries the item's own width and height when both are positive, else the file at cropUri, else
     * the file at path, and reads only the first source that applies. For example, an item with
     * width 1080, height 0 and a cropUri reads the cropUri file; if that read returns null both
     * values stay 0 and path is not tried. videoRotation is never set here and stays 0.
     */
    public static VideoInfo getVideoInfo(AlbumItem albumItem) {
        AppMethodBeat.i(76972);
        VideoInfo videoInfo = new VideoInfo();
        int width = 0, height = 0;
        if (albumItem == null) {
            AppMethodBeat.o(76972);
            return videoInfo;
        }

        if (albumItem.width > 0 && albumItem.height > 0) {
            width = albumItem.width;
            height = albumItem.height;
        } else if (albumItem.cropUri != null) {
            VideoInfo fileInfo = AlbumFileUtils.readVideoInfo(albumItem.cropUri);
            if (fileInfo != null) {
                width = fileInfo.videoWidth;
                height = fileInfo.videoHeight;
            }
        } else if (!TextUtils.isEmpty(albumItem.path)) {
            VideoInfo fileInfo = AlbumFileUtils.readVideoInfo(albumItem.path);
            if (fileInfo != null) {
                width = fileInfo.videoWidth;
                height = fileInfo.videoHeight;
            }
        }
        videoInfo.videoWidth = width;
        videoInfo.videoHeight = height;
        AppMethodBeat.o(76972);
        return videoInfo;
    }
}
