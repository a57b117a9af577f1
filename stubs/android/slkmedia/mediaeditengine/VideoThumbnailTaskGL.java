// Stand-in for the SLK media edit engine's thumbnail extractor (outside SDK, not served). Frames are
// read with the platform's MediaMetadataRetriever; a frame that cannot be read is left out.
package android.slkmedia.mediaeditengine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class VideoThumbnailTaskGL {
    public interface VideoThumbnailTaskListener {
        void onThumbnail(int position, int total, String path);
    }

    private final String inputPath;
    private final int count;
    private final String outputDir;
    private final int width;
    private final int height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoThumbnailTaskListener listener;
    private volatile boolean released;

    public VideoThumbnailTaskGL(String inputPath, int count, String outputDir, int width, int height) {
        this.inputPath = inputPath;
        this.count = count;
        this.outputDir = outputDir;
        this.width = width;
        this.height = height;
    }

    public void setVideoThumbnailTaskListenr(VideoThumbnailTaskListener listener) {
        this.listener = listener;
    }

    public void startWork() {
        handler.post(() -> {
            long durationMs = VideoFileUtils.getVideoFileDurationMs(inputPath);
            for (int i = 0; i < count && !released; i++) {
                Bitmap frame = VideoFileUtils.frameAt(inputPath, durationMs * i / Math.max(1, count), width, height);
                if (frame == null) continue;
                File out = new File(outputDir, "thumbnail_" + i + ".jpg");
                try (OutputStream os = new FileOutputStream(out)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, os);
                } catch (Exception e) {
                    continue;
                }
                if (listener != null) listener.onThumbnail(i, count, out.getAbsolutePath());
            }
        });
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
