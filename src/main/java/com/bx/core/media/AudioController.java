package com.bx.core.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import app.toast.LuxToast;

import callback.MapFunction;

/**
 * Records one voice take from the microphone into a file and plays it back. While recording, the
 * tick listener gets the count of 0.1 s steps since the start.
 */
public class AudioController {
    /** Result given to the startRecording callback. */
    public static final int RECORD_STARTED = 0;
    public static final int RECORD_FAILED = 1;
    private static final long TICK_MILLIS = 100L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File recordFile;
    private boolean recording;
    private int ticks;
    private MapFunction<Integer, Boolean> tickListener;
    private MapFunction<Boolean, Boolean> playListener;
    private MediaPlayer.OnCompletionListener completionListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            ticks++;
            handler.postDelayed(this, TICK_MILLIS);
            if (tickListener != null) tickListener.apply(ticks);
        }
    };

    public AudioController(Context context) {
        this.context = context;
    }

    public void setOnRecordTickListener(MapFunction<Integer, Boolean> listener) {
        tickListener = listener;
    }

    /** Told true when playback starts and false when it stops. */
    public void setOnPlayStateListener(MapFunction<Boolean, Boolean> listener) {
        playListener = listener;
    }

    public void setOnPlayListener(MapFunction<Boolean, Boolean> listener) {
        setOnPlayStateListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Starts a new take; false when the microphone could not be started. */
    public boolean startRecord() {
        resetPlayer();
        resetRecorder();
        deleteRecordFile();
        if (context == null) return false;
        recordFile = new File(context.getCacheDir(), "voice_record_" + System.currentTimeMillis() + ".m4a");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            resetRecorder();
            deleteRecordFile();
            return false;
        }
        recording = true;
        ticks = 0;
        handler.postDelayed(tick, TICK_MILLIS);
        return true;
    }

    /**
     * Starts a new take and tells the callback RECORD_STARTED or RECORD_FAILED. The only caller passes
     * false for the flag; what true would change is not known, so it is not used.
     */
    public void startRecording(boolean flag, MapFunction<Integer, Boolean> callback) {
        boolean started = startRecord();
        if (callback != null) callback.apply(started ? RECORD_STARTED : RECORD_FAILED);
    }

    public boolean isRecording() {
        return recording;
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was written: the take is unusable
            deleteRecordFile();
        }
        resetRecorder();
    }

    public void stopRecording() {
        stopRecord();
    }

    public void resetRecorder() {
        handler.removeCallbacks(tick);
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public boolean hasRecordFile() {
        return !recording && recordFile != null && recordFile.exists();
    }

    public String getRecordPath() {
        return recordFile == null ? "" : recordFile.getAbsolutePath();
    }

    public String getRecordFilePath() {
        return getRecordPath();
    }

    public void deleteRecordFile() {
        if (recordFile != null) {
            recordFile.delete();
            recordFile = null;
        }
    }

    public void clearRecord() {
        resetPlayer();
        deleteRecordFile();
    }

    /** Drops the take and shows why. */
    public void discardRecord(String message) {
        clearRecord();
        LuxToast.showIconFontDefault(message);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void startPlaying() {
        if (!hasRecordFile()) return;
        resetPlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(recordFile.getAbsolutePath());
            player.setOnCompletionListener(mp -> {
                resetPlayer();
                if (playListener != null) playListener.apply(false);
                if (completionListener != null) completionListener.onCompletion(mp);
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            resetPlayer();
            return;
        }
        if (playListener != null) playListener.apply(true);
    }

    public void stopPlaying() {
        if (player == null) return;
        resetPlayer();
        if (playListener != null) playListener.apply(false);
    }

    /** Starts playback when stopped, stops it when playing; answers whether it now plays. */
    public boolean togglePlay() {
        if (isPlaying()) {
            stopPlaying();
            return false;
        }
        startPlaying();
        return isPlaying();
    }

    public void resetPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        resetPlayer();
        resetRecorder();
    }
}
