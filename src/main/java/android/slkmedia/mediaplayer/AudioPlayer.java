/*
 * Wraps a MediaPlayer set up as an audio-only player: nearly every public method forwards to it,
 * and its prepared, error, info, completion and seek-complete events are relayed to one
 * AudioPlayerListener. Both constructors build the player the same way and register the five inner
 * listeners. The options constructor can first save the audio mode and music volume, then switch
 * to normal mode and raise the volume. release() frees the player and restores those saved
 * settings, and finalize() calls it as a fallback. Once the player field is null, setters do
 * nothing and getters return defaults.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.slkmedia.mediaplayer.listener.AudioSeiListener;
import android.slkmedia.mediaplayer.nativehandler.OnUrlTransformListener;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer {

    private static final String TAG = "AudioPlayer";
    private MediaPlayer mMediaPlayer = null;
    private Context mContext = null;
    /**
     * Keep their defaults unless the options constructor saved real values. release() restores
     * them only under the same flag-and-context condition, so defaults are never written back.
     */
    private int oldAudioMode = AudioManager.MODE_CURRENT;
    private int oldAudioVolume = 0;
    private AudioPlayerOptions mAudioPlayerOptions = null;
    private SoundLevelListener soundLevelListener = null;
    private AudioSeiListener audioSeiListener = null;
    /**
     * Captured once, when the class is initialized. Both setDataSource overloads run every path
     * through it before handing the path to the player.
     */
    private static OnUrlTransformListener mUrlTransformListener = YPPVideoView.getUriTransformListener();

    /**
     * Bounds for getPcmDB. Any level the player reports is clamped into 40..80.
     */
    private static final int MIN_DB = 40;
    private static final int MAX_DB = 80;

    private AudioPlayerListener audioPlayerListener = null;

    /**
     * Returns -1 once release() has nulled the player. Otherwise it returns whatever state code
     * the player reports.
     */
    public int getPlayerState() {
        if (mMediaPlayer != null)
            return mMediaPlayer.getPlayerState();
        else
            return -1;
    }

    public void setListener(AudioPlayerListener listener) {
        this.audioPlayerListener = listener;
    }

    /**
     * The listener is stored and also handed straight to the live player. Once the player is
     * released, only the stored field changes.
     */
    public void setSoundLevelListener(SoundLevelListener listener) {
        soundLevelListener = listener;
        if (mMediaPlayer != null)
            mMediaPlayer.setOnSoundLevelListener(soundLevelListener);
    }

    public void setAudioSeiListener(AudioSeiListener listener) {
        audioSeiListener = listener;
        if (mMediaPlayer != null)
            mMediaPlayer.setOnAudioSeiListener(audioSeiListener);
    }

    public void setIsParsingSecondaryMediaInfo(boolean isParsing) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setIsParsingSecondaryMediaInfo(isParsing);
        }
    }

    public void setNetReconnect(boolean reconnect) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setNetReconnect(reconnect);
        }
    }

    public void setMute(boolean mute) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setMute(mute);
        }
    }

    public void setSoundLevelCycle(int milliseconds) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSoundLevelCycle(milliseconds);
        }
    }

    /**
     * Inner adapters that turn player events into AudioPlayerListener calls, dropping the
     * MediaPlayer argument. Each checks for null, so events before setListener() are lost.
     */
    MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (audioPlayerListener != null) {
                audioPlayerListener.onPrepared();
            }
        }
    };

    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returns true even when no listener is registered.
            if (audioPlayerListener != null) {
                audioPlayerListener.onError(what, extra);
            }
            return true;
        }
    };

    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (audioPlayerListener != null) {
                audioPlayerListener.onInfo(what, extra);
            }
            return true;
        }

        @Override
        public void onVideoSEI(MediaPlayer mp, byte[] seiData, int seiType) {

        }
    };

    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (audioPlayerListener != null) {
                audioPlayerListener.onCompletion();
            }
        }
    };

    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (audioPlayerListener != null) {
                audioPlayerListener.OnSeekComplete();
            }
        }
    };

    /**
     * mContext is still null here, so the player is built without a context and the audio manager
     * is never touched.
     */
    public AudioPlayer() {
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        mediaPlayerOptions.isThrowIllegalStateException = false;
        mMediaPlayer = new MediaPlayer(mediaPlayerOptions, null, null, 0, mContext);
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);

        mMediaPlayer.setIsAudioPlayer(true);
    }

    public AudioPlayer(Context context, AudioPlayerOptions options) {
        this.mContext = context;
        this.mAudioPlayerOptions = options;
        // All three conditions must hold. With null options or a null context, the player is still
        // built but system audio is left as it is.
        if (options != null && options.isControlAudioManger && context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The current mode and volume are read before each is changed, so release() can put
            // back exactly what was there before.
            oldAudioMode = audioManager.getMode();
            audioManager.setMode(audioManager.MODE_NORMAL);
            oldAudioVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Raise music stream to its maximum volume
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);
        }
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        mediaPlayerOptions.isThrowIllegalStateException = false;
        mMediaPlayer = new MediaPlayer(mediaPlayerOptions, null, null, 0, mContext);
        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);

        mMediaPlayer.setIsAudioPlayer(true);
    }

    /**
     * Plays on the music stream. A failure from the transform or the player is only printed, so
     * the caller gets no error here and must rely on later callbacks or state.
     */
    public void setDataSource(String path) {
        if (mMediaPlayer != null) {
            try {
                if (mUrlTransformListener != null)
                    path = mUrlTransformListener.OnUrlTransform(path);
                mMediaPlayer.setDataSource(path, AudioManager.STREAM_MUSIC);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the one-argument form, but uses the caller's stream type instead of the music
     * stream.
     */
    public void setDataSource(String path, int streamType) {
        if (mMediaPlayer != null) {
            try {
                if (mUrlTransformListener != null)
                    path = mUrlTransformListener.OnUrlTransform(path);
                mMediaPlayer.setDataSource(path, streamType);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronous prepare. IllegalStateException and IOException are printed and swallowed, so a
     * failed prepare returns normally.
     */
    public void prepare() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void prepareAsync() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsync();
        }
    }

    public void prepareAsyncToPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsyncToPlay();
        }
    }

    /**
     * Maps to the player's start().
     */
    public void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * Reports false after release, as if stopped.
     */
    public boolean isPlaying() {
        boolean f = false;
        if (mMediaPlayer != null) {
            f = mMediaPlayer.isPlaying();
        }

        return f;
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop(false);
        }
    }

    public void seekTo(int milliseconds) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(milliseconds);
        }
    }

    /**
     * Returns 0 after release, in milliseconds. getDurationMs follows the same rule.
     */
    public int getCurrentPositionMs() {
        int value = 0;
        if (mMediaPlayer != null) {
            value = mMediaPlayer.getCurrentPosition();
        }
        return value;
    }

    public int getDurationMs() {
        int value = 0;
        if (mMediaPlayer != null) {
            value = mMediaPlayer.getDuration();
        }
        return value;
    }

    /**
     * Clamps the player's level into [MIN_DB, MAX_DB]. For example, 25 becomes 40, 95 becomes 80,
     * and 60 stays 60. After release the raw value is 0, so it returns 40.
     */
    public int getPcmDB() {
        int db = 0;
        if (mMediaPlayer != null)
            db = mMediaPlayer.getCurrentDB();

        if (db < MIN_DB)
            db = MIN_DB;
        if (db > MAX_DB)
            db = MAX_DB;

        return db;
    }

    public void setVolume(float volume) {
        if (mMediaPlayer != null)
            mMediaPlayer.setVolume(volume);
    }

    public void setPlayRate(float playRate) {
        if (mMediaPlayer != null)
            mMediaPlayer.setPlayRate(playRate);
    }

    public void setLooping(boolean looping) {
        if (mMediaPlayer != null)
            mMediaPlayer.setLooping(looping);
    }

    public void setAudioUserDefinedEffect(int userDefinedEffect) {
        if (mMediaPlayer != null)
            mMediaPlayer.setAudioUserDefinedEffect(userDefinedEffect);
    }

    public void setAudioEqualizerStyle(int audioEqualizerStyle) {
        if (mMediaPlayer != null)
            mMediaPlayer.setAudioEqualizerStyle(audioEqualizerStyle);
    }

    public void resetDataSource() {
        if (mMediaPlayer != null)
            mMediaPlayer.resetDataSource();
    }

    public void setAudioReverbStyle(int audioReverbStyle) {
        if (mMediaPlayer != null)
            mMediaPlayer.setAudioReverbStyle(audioReverbStyle);
    }

    public void setIsAudioProgressUpdate(boolean isAudioProgressUpdate) {
        if (mMediaPlayer != null)
            mMediaPlayer.setIsAudioProgressUpdate(isAudioProgressUpdate);
    }

    public void setAudioPitchSemiTones(int audioPitchSemiTones) {
        if (mMediaPlayer != null)
            mMediaPlayer.setAudioPitchSemiTones(audioPitchSemiTones);
    }

    /**
     * The player is nulled so a second call skips it. The context is nulled after the audio
     * restore, so later calls, including the one from finalize(), leave the audio settings alone.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // This condition mirrors the options constructor. Settings are restored only if they were
        // saved there, and only while the context is still held.
        if (mAudioPlayerOptions != null && mAudioPlayerOptions.isControlAudioManger == true && mContext != null) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(oldAudioMode);
            // Writes back the saved volume with the same flags value used when it was raised.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldAudioVolume, 4);
            mContext = null;
        }
    }

    /**
     * Makes an unreleased player free its resources when collected. After an explicit release() it
     * does nothing more.
     */
    @Override
    protected void finalize() throws Throwable {
        // The finally block makes sure super.finalize() runs even if release() throws. In that
        // case the log line below is skipped.
        try {
            release();
        } finally {
            super.finalize();
        }
        Log.d(TAG + "==", "finalize");
    }
}
