package com.velvatra.android.record;

import android.util.Size;

/**
 * Output settings of one recording: file, length limit, audio and video encoding.
 */
public class RecordConfig {
    private final String outputPath;
    private int maxDuration;
    private int audioChannels = 1;
    private int audioSampleRate = 44100;
    private int audioBitRate = 64000;
    private Size videoSize = new Size(1280, 720);
    private int videoBitRate = 2_000_000;

    private RecordConfig(String outputPath) {
        this.outputPath = outputPath;
    }

    /** Default settings writing to outputPath (.mp4 for video, .m4a for audio only), no length limit. */
    public static RecordConfig create(String outputPath) {
        return new RecordConfig(outputPath);
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** Milliseconds; 0 for no limit. */
    public int getMaxDuration() {
        return maxDuration;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }
}
