package com.velvatra.android.luxalbum.helper;

/**
 * What a caller asks of the video picker; AlbumLauncher.pickVideo copies it into the picker
 * options. Durations are in seconds.
 */
public class LuxAlbumVideoConfig {
    public boolean isUseCamera;
    public boolean enableCropVideo = true;
    public int selectMinDuration;
    public int cropMinDuration;
    public int cropMaxDuration;

    public static class LuxAlbumVideoConfigBuilder {
        private final LuxAlbumVideoConfig config = new LuxAlbumVideoConfig();

        /** Offers recording a new video next to the album. */
        public LuxAlbumVideoConfigBuilder setCapture(boolean capture) {
            config.isUseCamera = capture;
            return this;
        }

        /** Shorter videos can't be picked. */
        public LuxAlbumVideoConfigBuilder setMinSeconds(int seconds) {
            config.selectMinDuration = seconds;
            return this;
        }

        /** Shortest clip the trimmer keeps. */
        public LuxAlbumVideoConfigBuilder setMinClipSeconds(int seconds) {
            config.cropMinDuration = seconds;
            return this;
        }

        /** Longest clip the trimmer keeps. */
        public LuxAlbumVideoConfigBuilder setMaxSeconds(int seconds) {
            config.cropMaxDuration = seconds;
            return this;
        }

        public LuxAlbumVideoConfig build() {
            return config;
        }
    }
}
