// Stand-in for the SLK media edit engine's video file helpers (outside SDK, not served), done with
// the platform's MediaMetadataRetriever.
package android.slkmedia.mediaeditengine;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class VideoFileUtils {
    public static long getVideoFileDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
    }

    /** Writes the frame at positionMs, scaled to width x height, as a JPEG to outputPath. */
    public static boolean getScaledThumbnailImage(String path, int positionMs, boolean accurate, String outputPath, int width, int height) {
        // The accurate flag is ignored: the frame always comes from the closest sync frame
        // (OPTION_CLOSEST_SYNC), so it can differ from the frame an exact-position read would
        // return.
        Bitmap frame = frameAt(path, positionMs, width, height);
        if (frame == null) return false;
        try (OutputStream os = new FileOutputStream(outputPath)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            return false;
        }
    }

    static Bitmap frameAt(String path, long positionMs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null || width <= 0 || height <= 0) return frame;
            return Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
    }
}
