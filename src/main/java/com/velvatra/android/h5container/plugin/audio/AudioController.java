package com.velvatra.android.h5container.plugin.audio;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import log.Logger;

/**
 * Records the microphone into one AAC file in the app's cache for the page's recording actions:
 * start, pause/resume, stop, and reset (drop the recording under way).
 */
public class AudioController {
    private final File recordDir;
    private MediaRecorder recorder;
    private String recordFilePath;
    private boolean paused;

    public AudioController(Activity activity) {
        recordDir = new File(activity.getCacheDir(), "h5record");
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Path of the last recording started, or null before the first one. */
    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        if (!recordDir.exists() && !recordDir.mkdirs()) {
            return;
        }
        File file = new File(recordDir, "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Logger.error("AudioController", "start record failed: " + e.getMessage());
            mediaRecorder.release();
            return;
        }
        recorder = mediaRecorder;
        recordFilePath = file.getAbsolutePath();
        paused = false;
    }

    /** Pauses a running recording, or resumes a paused one. */
    public void togglePause() {
        if (recorder == null) {
            return;
        }
        if (paused) {
            recorder.resume();
        } else {
            recorder.pause();
        }
        paused = !paused;
    }

    /** Ends the recording; the file stays at getRecordFilePath. */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after start: no usable audio was written.
            Logger.error("AudioController", "stop record failed: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
        paused = false;
    }

    /** Drops the recording under way and its file. */
    public void reset() {
        stopRecord();
        if (recordFilePath != null) {
            new File(recordFilePath).delete();
            recordFilePath = null;
        }
    }
}
