package com.velvatra.android.record;

import android.hardware.Camera;
import android.view.Surface;

/**
 * The open camera as MediaRecorderManager needs it for video: the device, its orientation and the
 * preview surface.
 */
public interface CameraProvider {
    /** Unlocks the camera so a MediaRecorder may use it; false when no camera is open. */
    boolean unlockCamera();

    Camera getCamera();

    /** Degrees to rotate the recorded frames so they play upright. */
    int getOrientation();

    Surface getPreviewDisplay();
}
