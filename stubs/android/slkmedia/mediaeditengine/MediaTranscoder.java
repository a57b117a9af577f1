// Stand-in for the SLK media edit engine's transcoder (outside SDK, not served). It re-encodes
// nothing: the output is a plain copy of the input, reported through the usual callbacks on the
// main thread, or onMediaTranscoderError(-1) when the input cannot be read.
package android.slkmedia.mediaeditengine;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MediaTranscoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaTranscoderListener listener;
    private MediaTranscodePercentageListener percentageListener;

    /** Without the engine nothing can be re-encoded, so no file needs it. */
    public static boolean isNeedMediaTranscoder(String path) {
        return false;
    }

    public void setMediaTranscoderListener(MediaTranscoderListener listener) {
        this.listener = listener;
    }

    public void setMediaTranscodePercentageListener(MediaTranscodePercentageListener listener) {
        this.percentageListener = listener;
    }

    public void start(MediaTranscoderOptions options) {
        startTranscode(options);
    }

    public void startTranscode(MediaTranscoderOptions options) {
        handler.post(() -> {
            MediaTranscoderListener l = listener;
            if (l != null) l.onMediaTranscoderConnecting();
            if (l != null) l.onMediaTranscoderConnected();
            try {
                File out = new File(options.outputUrl);
                if (out.getParentFile() != null) out.getParentFile().mkdirs();
                Files.copy(new File(options.inputUrl).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                if (l != null) l.onMediaTranscoderError(-1);
                return;
            }
            if (l != null) l.onMediaTranscoderTranscoding();
            if (percentageListener != null) percentageListener.onMediaTranscodePercentage(100);
            if (l != null) l.onMediaTranscoderEnd();
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        percentageListener = null;
    }
}
