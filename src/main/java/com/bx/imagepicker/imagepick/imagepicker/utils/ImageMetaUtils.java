package com.bx.imagepicker.imagepick.imagepicker.utils;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import appcontext.AppContext;

/**
 * Reads a video's frame size and rotation from its metadata.
 */
public class ImageMetaUtils {

    public static class ImageMeta {
        public int width;
        public int height;
        /** Degrees the frames are to be turned for display: 0, 90, 180 or 270. */
        public int rotation;
    }

    /** Null when uri is null or its metadata can't be read. */
    public static ImageMeta read(Uri uri) {
        if (uri == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(AppContext.getAppContext(), uri);
            ImageMeta meta = new ImageMeta();
            meta.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            meta.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            meta.rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return meta;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
