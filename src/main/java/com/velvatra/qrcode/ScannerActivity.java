/*
 * A SurfaceView is the whole screen. Once its surface exists, the camera starts a preview that
 * feeds every frame to decode. The first frame that holds a QR code releases the camera, sets the
 * result and finishes. The camera is released on pause, on surface destruction or on success; the
 * null check in releaseCamera makes repeated calls do nothing.
 */
package com.velvatra.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code with the back camera and returns its text under {@link #EXTRA_SCAN_RESULT}
 * with result code {@link #RESULT_SCAN_SUCCESS}.
 */
public class ScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int RESULT_SCAN_SUCCESS = 0x100;
    /**
     * Same value as RESULT_SCAN_SUCCESS, so a caller checking either constant matches.
     */
    public static final int RESULT_CODE_SCANNED = RESULT_SCAN_SUCCESS;
    public static final String EXTRA_SCAN_RESULT = "scan_result";

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none. The next call then throws and ends in the catch.
            camera = Camera.open();
            // Rotates only the on-screen preview for portrait; the frame bytes passed to
            // onPreviewFrame stay unrotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera: the screen stays empty until the user goes back.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The frame size is read from the camera each time because the luminance source needs the
        // exact width and height.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            releaseCamera();
            setResult(RESULT_SCAN_SUCCESS, new Intent().putExtra(EXTRA_SCAN_RESULT, text));
            finish();
        }
    }

    /** The QR text in a YUV preview frame, or null when the frame holds none. */
    static String decode(byte[] yuv, int width, int height) {
        // The whole frame is the crop, with no mirroring. Only the first width*height luminance
        // bytes of the YUV frame are used.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            // QRCodeReader throws when the frame holds no readable code, which becomes null below.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame after the camera is
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
