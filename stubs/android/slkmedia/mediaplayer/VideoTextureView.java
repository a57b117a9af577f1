// Stand-in for the SLK media player SDK's video view (outside SDK, not served). A plain view that
// drives the stand-in MediaPlayer and forwards its callbacks to the VideoViewListener; it shows no
// picture.
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class VideoTextureView extends FrameLayout implements VideoViewInterface {
    private MediaPlayer player;
    private VideoViewListener listener;
    private boolean looping;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        if (player != null) player.release();
        player = new MediaPlayer(options, null, null, 0, getContext());
        player.setOnPreparedListener(mp -> { if (listener != null) listener.onPrepared(); });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener != null) listener.onInfo(what, extra);
                return true;
            }

            @Override
            public void onVideoSEI(MediaPlayer mp, byte[] seiData, int seiType) {
            }
        });
        player.setOnCompletionListener(mp -> { if (listener != null) listener.onCompletion(); });
        player.setOnSeekCompleteListener(mp -> { if (listener != null) listener.OnSeekComplete(); });
        player.setLooping(looping);
    }

    @Override
    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(String path, int type) {
        if (player == null) return;
        try {
            player.setDataSource(path, type);
        } catch (IOException | IllegalArgumentException e) {
            if (listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_SOURCE, 0);
        }
    }

    @Override
    public void prepare() {
        if (player == null) return;
        try {
            player.prepare();
        } catch (IOException e) {
            if (listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_SOURCE, 0);
        }
    }

    @Override
    public void prepareAsync() { if (player != null) player.prepareAsync(); }

    @Override
    public void prepareAsyncToPlay() { if (player != null) player.prepareAsyncToPlay(); }

    @Override
    public void prepareAsyncWithStartPos(int startPosMs) { if (player != null) player.prepareAsyncWithStartPos(startPosMs); }

    @Override
    public void start() { if (player != null) player.start(); }

    @Override
    public void pause() { if (player != null) player.pause(); }

    @Override
    public void stop(boolean blackDisplay) { if (player != null) player.stop(blackDisplay); }

    @Override
    public void seekTo(int msec) { if (player != null) player.seekTo(msec); }

    @Override
    public void seekTo(int msec, boolean isAccurateSeek) { if (player != null) player.seekTo(msec, isAccurateSeek); }

    @Override
    public boolean isPlaying() { return player != null && player.isPlaying(); }

    @Override
    public int getCurrentPosition() { return player == null ? 0 : player.getCurrentPosition(); }

    @Override
    public int getDuration() { return player == null ? 0 : player.getDuration(); }

    public int getPlayerState() { return player == null ? -1 : player.getPlayerState(); }

    @Override
    public void setLooping(boolean isLooping) {
        looping = isLooping;
        if (player != null) player.setLooping(isLooping);
    }

    @Override
    public void setVolume(float volume) { if (player != null) player.setVolume(volume); }

    @Override
    public void setPlayRate(float playRate) { if (player != null) player.setPlayRate(playRate); }

    @Override
    public void setVideoScalingMode(int mode) { }

    public void setVideoMaskMode(int mode) { }

    public void setScreenOn(boolean on) { setKeepScreenOn(on); }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
