// Stand-in for the SLK media player SDK's video view contract (outside SDK, not served).
package android.slkmedia.mediaplayer;

public interface VideoViewInterface {
    void initialize(MediaPlayer.MediaPlayerOptions options);

    void setDataSource(String path, int type);

    void setListener(VideoViewListener listener);

    void prepare();

    void prepareAsync();

    void prepareAsyncToPlay();

    void prepareAsyncWithStartPos(int startPosMs);

    void start();

    void pause();

    void stop(boolean blackDisplay);

    void seekTo(int msec);

    void seekTo(int msec, boolean isAccurateSeek);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void setLooping(boolean isLooping);

    void setVolume(float volume);

    void setPlayRate(float playRate);

    void setVideoScalingMode(int mode);

    void release();
}
