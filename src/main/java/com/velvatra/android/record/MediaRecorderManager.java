/*
 * Drives an Android MediaRecorder that records either microphone audio alone or camera video with
 * audio into the file named by a RecordConfig. Whether a CameraProvider was given picks the mode:
 * the one-argument constructor leaves it null, so the output must be .m4a, while the two-argument
 * form records video to .mp4. start checks the path, then prepareAndStart creates or reuses the
 * recorder, resets it, configures it, prepares it and starts it. stop ends a session but keeps the
 * recorder, while release frees it, so the next start builds a new one. The volatile recording
 * flag, shared by all of these, keeps starts and stops from repeating.
 */
package com.velvatra.android.record;

import android.media.CamcorderProfile;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class MediaRecorderManager {

    private MediaRecorder recorder;
    private CameraProvider cameraProvider;
    private RecordConfig config;

    /**
     * Set before configuration begins, and cleared on any configuration failure, on stop and on
     * release; volatile, so a stop called from another thread sees the write made by a start.
     */
    private volatile boolean recording = false;

    public MediaRecorderManager(CameraProvider cameraProvider, RecordConfig config) {
        this.cameraProvider = cameraProvider;
        this.config = config;
    }

    public MediaRecorderManager(RecordConfig config) {
        this.config = config;
    }

    /**
     * Refuses to record when the path is empty or its extension doesn't match the mode; for
     * example, "clip.mp4" with no camera provider fails the .m4a check and only logs an error.
     */
    public void start() {
        if (!isOutputPathValid()) {
            Log.e("YppMediaRecorder", "record file should endsWith .m4a for audio or mp4 for video");
            return;
        }

        prepareAndStart();
    }

    public void stop() {
        // A stop before any successful start, or a second stop, returns here without touching the
        // recorder.
        if (!recording) {
            return;
        }
        recording = false;

        if (recorder != null) {
            try {
                recorder.stop();
                recorder.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                deleteOutputFile();
            }
        }

    }

    /**
     * Returns the recorder to its idle state so it can be configured again; it does nothing before
     * the first start and does not touch the recording flag.
     */
    public void reset() {
        if (recorder != null) {
            recorder.reset();
        }
    }

    /**
     * Stops any capture, frees the recorder and drops the reference, so a later start creates a
     * new MediaRecorder; the finally block clears the flag even if release throws.
     */
    public void release() {
        try {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    deleteOutputFile();
                }
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recording = false;
        }
    }

    private boolean isAudioOnly() {
        return cameraProvider == null;
    }

    private boolean isOutputPathValid() {
        String outputPath = config.getOutputPath();
        if (TextUtils.isEmpty(outputPath)) {
            return false;
        }

        // The extension match is case-sensitive, so "voice.M4A" is rejected.
        if (isAudioOnly()) {
            return outputPath.endsWith(".m4a");
        }

        return outputPath.endsWith(".mp4");
    }

    private void prepareAndStart() {
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            }

            // A second start while recording returns here without reconfiguring the recorder.
            if (recording) {
                return;
            }
            recording = true;

            // A reused recorder has to be back in its initial state before the source and format
            // setters below will accept calls.
            reset();

            if (isAudioOnly()) {
                configureAudio();
            } else {
                configureVideo();
            }

            // With zero or a negative value, setMaxDuration is skipped and the recording has no
            // time limit.
            if (config.getMaxDuration() > 0) {
                recorder.setMaxDuration(config.getMaxDuration());
            }

            recorder.setOnErrorListener(MediaRecorderManager::onRecorderError);
            // prepare must follow every setter above and come before start; if either throws, the
            // catch below logs the message and clears the flag.
            recorder.prepare();
            recorder.start();
        } catch (Throwable e) {
            Log.e("YppMediaRecorder", "MediaRecorder config failed, reason: " + e.getMessage());
            recording = false;
        }
    }

    /**
     * Only logs the error type; the recording flag stays set and the recorder is not reset here.
     */
    private static void onRecorderError(MediaRecorder recorder, int errorType, int msg) {
        Log.e("YppMediaRecorder", "MediaRecorder onError, what: " + errorType);
    }

    /**
     * Sets microphone capture with the channel count, sample rate and bit rate from the config, in
     * an MPEG-4 container encoded as HE-AAC.
     */
    private void configureAudio() {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setAudioChannels(config.getAudioChannels());
        recorder.setAudioSamplingRate(config.getAudioSampleRate());
        recorder.setAudioEncodingBitRate(config.getAudioBitRate());
        recorder.setOutputFile(config.getOutputPath());
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
    }

    private void configureVideo() {
        // The camera has to be unlocked before MediaRecorder can take it over; on failure this
        // only logs and returns, leaving the recorder unconfigured.
        if (!cameraProvider.unlockCamera()) {
            Log.e("YppMediaRecorder", "unlock camera failed");
            return;
        }

        recorder.setCamera(cameraProvider.getCamera());
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        CamcorderProfile profile;
        // The device profile serves only as a base: its codec, bit rates, sample rate, channels
        // and frame size are replaced from the config below, so only its container and frame rate
        // stay the device's own.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }
        if (profile == null) {
            return;
        }

        profile.audioCodec = MediaRecorder.AudioEncoder.HE_AAC;
        profile.audioBitRate = config.getAudioBitRate();
        profile.audioSampleRate = config.getAudioSampleRate();
        profile.audioChannels = config.getAudioChannels();

        profile.videoCodec = MediaRecorder.VideoEncoder.H264;
        profile.videoFrameWidth = config.getVideoSize().getWidth();
        profile.videoFrameHeight = config.getVideoSize().getHeight();
        profile.videoBitRate = config.getVideoBitRate();
        recorder.setProfile(profile);

        // Requesting AVC High profile at level 4.1 needs API 26 (Android O); older devices keep
        // the encoder's default profile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            recorder.setVideoEncodingProfileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, MediaCodecInfo.CodecProfileLevel.AVCLevel41);
        }

        recorder.setOutputFile(config.getOutputPath());
        // Orientation and the preview surface come from the provider and, like every setter here,
        // take effect only if set before prepare.
        recorder.setOrientationHint(cameraProvider.getOrientation());
        recorder.setPreviewDisplay(cameraProvider.getPreviewDisplay());
    }

    /**
     * Returns true only when the file existed and was deleted.
     */
    private boolean deleteOutputFile() {
        File file = new File(config.getOutputPath());
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

}
