// Stand-in for the SLK media edit engine's transcoder (outside SDK, not served). It re-encodes
// nothing: the platform's extractor and muxer copy the input's tracks between startPosMs and
// endPosMs (from the key frame before the start) into an MP4, reported through the usual callbacks
// on the main thread, or onMediaTranscoderError(-1) when the input cannot be read.
package android.slkmedia.mediaeditengine;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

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
                remux(options);
            } catch (IOException | RuntimeException e) {
                if (l != null) l.onMediaTranscoderError(-1);
                return;
            }
            if (l != null) l.onMediaTranscoderTranscoding();
            if (percentageListener != null) percentageListener.onMediaTranscodePercentage(100);
            if (l != null) l.onMediaTranscoderEnd();
        });
    }

    private static void remux(MediaTranscoderOptions options) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(options.inputUrl);
            muxer = new MediaMuxer(options.outputUrl, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            for (int i = 0; i < tracks.length; i++) {
                String mime = extractor.getTrackFormat(i).getString(android.media.MediaFormat.KEY_MIME);
                boolean keep = mime != null && (mime.startsWith("video/") ? options.hasVideo : mime.startsWith("audio/") && options.hasAudio);
                tracks[i] = keep ? muxer.addTrack(extractor.getTrackFormat(i)) : -1;
                if (keep) extractor.selectTrack(i);
            }
            long endUs = options.endPosMs > options.startPosMs ? options.endPosMs * 1000 : Long.MAX_VALUE;
            extractor.seekTo(options.startPosMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            for (int size; (size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= endUs; extractor.advance()) {
                if (firstUs < 0) firstUs = extractor.getSampleTime();
                info.set(0, size, extractor.getSampleTime() - firstUs, extractor.getSampleFlags());
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
            }
            muxer.stop();
        } catch (IllegalStateException | IllegalArgumentException e) {
            throw new IOException(e);
        } finally {
            extractor.release();
            if (muxer != null) muxer.release();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        percentageListener = null;
    }
}
