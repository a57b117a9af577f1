// Stand-in for the SLK media player SDK's video view callbacks (outside SDK, not served).
package android.slkmedia.mediaplayer;

public interface VideoViewListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void OnSeekComplete();
}
