// Stand-in for the SLK media edit engine's transcode callbacks (outside SDK, not served).
package android.slkmedia.mediaeditengine;

public interface MediaTranscoderListener {
    void onMediaTranscoderConnecting();

    void onMediaTranscoderConnected();

    void onMediaTranscoderTranscoding();

    void onMediaTranscoderEnd();

    void onMediaTranscoderInfo(int what, int extra);

    void onMediaTranscoderError(int error);
}
