/*
 * Owns one android.hardware.Camera and shows its preview in a SurfaceView. start opens the camera
 * for the current facing and applies the flash mode. The preview begins only when the camera is
 * open and the surface exists, so start and surfaceCreated both try startPreview. The
 * CameraProvider from getCameraImpl exposes the same camera, its sensor orientation and the
 * preview surface to a recorder. Changing facing while the camera is open closes and reopens it.
 */
package com.velvatra.android.record;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Camera preview for recording: opens the back (facing 0) or front (facing 1) camera on start and
 * shows its preview. Flash modes: 0 off, 1 on, 2 auto, 3 torch.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private Camera camera;
    /**
     * 1 selects a front camera; 0 and any other value select a back one.
     */
    private int facing;
    /**
     * Values outside 1 to 3 map to flash off.
     */
    private int flash;
    /**
     * Mirrors the SurfaceHolder lifecycle; startPreview waits until it is true.
     */
    private boolean surfaceReady;

    private final CameraProvider provider = new CameraProvider() {
        @Override
        public boolean unlockCamera() {
            // After unlock, another process such as a MediaRecorder may use the camera. false
            // tells the caller there is no camera to record from.
            if (camera == null) return false;
            camera.unlock();
            return true;
        }

        @Override
        public Camera getCamera() {
            return camera;
        }

        @Override
        public int getOrientation() {
            // Reads the sensor orientation, in degrees, of the camera that cameraId selects for
            // the current facing.
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId(), info);
            return info.orientation;
        }

        @Override
        public Surface getPreviewDisplay() {
            return surfaceView.getHolder().getSurface();
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    /** Opens the camera; throws when the device has no camera for the current facing. */
    public void start() {
        // A second start while the camera is open does nothing.
        if (camera != null) return;
        camera = Camera.open(cameraId());
        if (camera == null) throw new IllegalStateException("no camera");
        // Flash is applied before the preview starts. If the surface is not ready yet,
        // surfaceCreated starts the preview later.
        applyFlash();
        startPreview();
    }

    public void stop() {
        if (camera == null) return;
        // The preview is stopped before release. Setting camera to null lets start open again and
        // makes the provider report no camera.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        // The same facing does nothing. A new facing reopens the camera only if one is open;
        // otherwise the next start uses it.
        if (this.facing == facing) return;
        this.facing = facing;
        if (camera != null) {
            stop();
            start();
        }
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        applyFlash();
    }

    public CameraProvider getCameraImpl() {
        return provider;
    }

    private int cameraId() {
        // Returns the first camera whose facing matches and falls back to id 0; on a device with
        // only a back camera, facing 1 opens that back camera.
        int wanted = facing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) return i;
        }
        return 0;
    }

    private void applyFlash() {
        if (camera == null) return;
        String mode = flash == 1 ? Camera.Parameters.FLASH_MODE_ON
                : flash == 2 ? Camera.Parameters.FLASH_MODE_AUTO
                : flash == 3 ? Camera.Parameters.FLASH_MODE_TORCH
                : Camera.Parameters.FLASH_MODE_OFF;
        Camera.Parameters parameters = camera.getParameters();
        // The mode is set only when the device lists it. Unsupported modes, or a null list, leave
        // the parameters unchanged. A setFlash call before start is stored and applied in start.
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            // On an IOException from setPreviewDisplay the trace is printed and the preview stays
            // off.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera stays open until stop.
        surfaceReady = false;
    }
}
