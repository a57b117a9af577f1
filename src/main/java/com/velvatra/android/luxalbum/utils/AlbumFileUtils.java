package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.velvatra.android.luxalbum.video.VideoInfo;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.InputStream;

/**
 * Files of the album: the folder recorded videos go to, existence of picked/cropped files and the
 * frame size of a video.
 */
public class AlbumFileUtils {

    /**
     * The album's own folder in the app's external files (internal files without external storage),
     * created on demand; ends with a separator so a file name can be appended.
     */
    public static String getStorageDir() {
        Context context = EnvironmentService.getInstance().getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "album");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * A file uri is checked on disk; a content uri by opening it.
     */
    public static boolean exists(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return !TextUtils.isEmpty(uri.getPath()) && new File(uri.getPath()).exists();
        }
        try (InputStream in = EnvironmentService.getInstance().getContext().getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static VideoInfo readVideoInfo(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return readVideoInfo(uri.getPath());
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(EnvironmentService.getInstance().getContext(), uri);
            return read(retriever);
        } catch (Exception e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * Null when the file can't be read as a video.
     */
    public static VideoInfo readVideoInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return read(retriever);
        } catch (Exception e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static VideoInfo read(MediaMetadataRetriever retriever) {
        VideoInfo info = new VideoInfo();
        info.videoWidth = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        info.videoHeight = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        info.videoRotation = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        return info;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
