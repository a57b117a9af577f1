// Stand-in for the SLK media player engine (android.slkmedia.mediaplayer.MediaPlayer, a native SDK
// not served by any registry). It decodes nothing: it keeps the player state, answers prepare with
// onPrepared (or onError for a local file that does not exist) on the main thread, reads the
// duration from the source's metadata, and reports no sound level. Enough for the app's players
// to run as on a phone whose engine shows no picture.
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.slkmedia.mediaplayer.listener.AudioSeiListener;

import java.io.File;
import java.io.IOException;

public class MediaPlayer {
    /** The first frame shows: the code the app's SLK listeners wait for to hide their covers. */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 403;
    public static final int MEDIA_ERROR_SOURCE = -1004;

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_ERROR = 8;

    public static class MediaPlayerOptions {
        public int mediaPlayerMode;
        public int videoDecodeMode;
        public int externalRenderMode;
        public boolean isUseNewPrivateMediaPlayerCore;
        public boolean isThrowIllegalStateException;
        public boolean enableAsyncDNSResolver;
        public boolean isLoadMediaStreamer;
        public boolean isAccurateSeek;
        public boolean isVideoOpaque = true;
        public boolean pauseInBackground;
        public int recordMode;
        public String backupDir;
        public String http_proxy;
    }

    public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
    public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
        void onVideoSEI(MediaPlayer mp, byte[] seiData, int seiType);
    }
    public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
    public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private String dataSource;
    private int state = STATE_IDLE;
    private int position;
    private int duration;
    private boolean looping;
    private boolean released;

    public MediaPlayer(MediaPlayerOptions options, String externalLibraryDirectory, Object surface, int mode, Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }
    public void setOnSoundLevelListener(SoundLevelListener l) { }
    public void setOnAudioSeiListener(AudioSeiListener l) { }

    public void setDataSource(String path, int streamType) throws IOException {
        if (path == null) throw new IllegalArgumentException("path is null");
        dataSource = path;
        state = STATE_INITIALIZED;
    }

    public void prepare() throws IOException {
        if (!sourceReadable()) throw new IOException("cannot open " + dataSource);
        state = STATE_PREPARED;
        duration = (int) android.slkmedia.mediaeditengine.VideoFileUtils.getVideoFileDurationMs(dataSource);
    }

    public void prepareAsync() { prepareAsync(false, 0); }
    public void prepareAsyncToPlay() { prepareAsync(true, 0); }
    public void prepareAsyncWithStartPos(int startPosMs) { prepareAsync(false, startPosMs); }

    private void prepareAsync(final boolean play, final int startPos) {
        if (dataSource == null) return;
        state = STATE_PREPARING;
        handler.post(() -> {
            if (released || state != STATE_PREPARING) return;
            if (!sourceReadable()) {
                state = STATE_ERROR;
                if (errorListener == null || !errorListener.onError(this, MEDIA_ERROR_SOURCE, 0)) {
                    if (completionListener != null) completionListener.onCompletion(this);
                }
                return;
            }
            state = STATE_PREPARED;
            duration = (int) android.slkmedia.mediaeditengine.VideoFileUtils.getVideoFileDurationMs(dataSource);
            position = startPos;
            if (preparedListener != null) preparedListener.onPrepared(this);
            if (play) start();
        });
    }

    private boolean sourceReadable() {
        if (dataSource == null) return false;
        if (dataSource.contains("://") && !dataSource.startsWith("file://")) return true;
        return new File(dataSource.replaceFirst("^file://", "")).exists();
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            boolean first = state == STATE_PREPARED;
            state = STATE_STARTED;
            if (first && infoListener != null) infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public boolean isPlaying() { return state == STATE_STARTED; }

    public void pause() { if (state == STATE_STARTED) state = STATE_PAUSED; }

    public void stop(boolean blackDisplay) {
        if (state != STATE_IDLE) state = STATE_STOPPED;
        position = 0;
    }

    public void seekTo(int ms) {
        position = Math.max(0, ms);
        handler.post(() -> { if (!released && seekCompleteListener != null) seekCompleteListener.onSeekComplete(this); });
    }

    public void seekTo(int ms, boolean accurate) { seekTo(ms); }

    /**
     * Unlike a real player, whose position advances while it plays, this one moves the position
     * only through the prepareAsync variants, seekTo, stop and resetDataSource. A started,
     * readable source therefore never reaches its end, and onCompletion is called only after a
     * failed prepare whose error listener returns false.
     */
    public int getCurrentPosition() { return position; }
    /** The source's duration as its metadata gives it (0 when it can't be read). */
    public int getDuration() { return duration; }
    public int getCurrentDB() { return 0; }
    public int getPlayerState() { return state; }

    /**
     * The looping flag is stored but never read, so it has no effect here; since playback never
     * ends, nothing restarts either.
     */
    public void setLooping(boolean looping) { this.looping = looping; }
    /**
     * Volume, play rate, mute and the audio effect, equalizer, reverb and pitch setters ignore
     * their arguments here, where a playing engine would apply them to its sound output.
     */
    public void setVolume(float volume) { }
    public void setPlayRate(float playRate) { }
    public void setMute(boolean mute) { }
    public void setIsAudioPlayer(boolean isAudioPlayer) { }
    public void setIsParsingSecondaryMediaInfo(boolean isParsing) { }
    public void setNetReconnect(boolean reconnect) { }
    public void setSoundLevelCycle(int ms) { }
    public void setAudioUserDefinedEffect(int effect) { }
    public void setAudioEqualizerStyle(int style) { }
    public void setAudioReverbStyle(int style) { }
    public void setIsAudioProgressUpdate(boolean update) { }
    public void setAudioPitchSemiTones(int semiTones) { }

    public void resetDataSource() {
        dataSource = null;
        state = STATE_IDLE;
        position = 0;
    }

    public void release() {
        released = true;
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
    }
}
