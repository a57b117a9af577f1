package com.velvatra.android.luxalbum.video;

import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * Plain serializable record of a chosen video: start and end, path or uri, and frame size.
 * toString lists every field.
 */
public class VideoItem implements Serializable {
    public int start;
    public int end;
    public String path;
    public Uri uri;
    public int width;
    public int height;

    @Override
    public String toString() {
        AppMethodBeat.i(76979);
        String videoItem = "VideoItem{" +
                "start=" + start +
                ", end=" + end +
                ", path='" + path + '\'' +
                ", uri=" + uri +
                ", width=" + width +
                ", height=" + height +
                '}';
        AppMethodBeat.o(76979);
        return videoItem;
    }

}
