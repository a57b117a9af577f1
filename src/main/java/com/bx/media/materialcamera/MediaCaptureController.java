/*
 * Declares the contract for a capture component: accessors for video size, timing, state, camera
 * and flash settings, quality, size, frame rate, bitrate and rotation; index-mapping lookups; and
 * setters for enabled state, title, path, orientation, duration, tag and data. Only the contract
 * appears here, so how the values relate depends on the implementing class.
 */
package com.bx.media.materialcamera;

public interface MediaCaptureController {
    int getVideoWidth();

    int getVideoHeight();

    int mapIndex(int index);

    long getTimestamp();

    int mapOffset(int index);

    int getState();

    int getCameraId();

    int getFlashMode();

    float getRatio();

    int getQuality();

    long getSize();

    int getFrameRate();

    int getBitrate();

    int getWidth();

    int getHeight();

    void setEnabled(boolean enabled);

    void setTitle(String title);

    int getRotation();

    long getDurationMillis();

    long getPosition();

    boolean isReady();

    boolean isSupported();

    void setPath(String path);

    /**
     * Same as setPath but also passes a boolean flag, named fromGallery, to the implementation.
     */
    void setPathWithFlag(String path, boolean fromGallery);

    void setOrientation(int rotation);

    boolean isRecording();

    boolean isPaused();

    void reset();

    void setDuration(long milliFromInt);

    Object getCurrentItem();

    Object getConfig();

    int findIndex(int i);

    void setTag(Object o);

    void setData(Object file);
}
