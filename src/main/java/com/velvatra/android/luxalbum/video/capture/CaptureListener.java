/*
 * Callbacks through which capture screens report crop parameters, cancellation, and the picked or
 * chosen video.
 */
package com.velvatra.android.luxalbum.video.capture;

public interface CaptureListener {

    void onCropParamReady(CropParam cropParam, boolean enabled);

    void onCancelled();
    void onVideoPicked(String videoPath, int duration);
    void onVideoPathChosen(String videoPath);
}
