/*
 * Runs the lifecycle of one legacy android.hardware.Camera for the capture screen: open, orient,
 * configure, start preview, toggle the torch and release. The constructor reads the screen size
 * and builds a CameraConfigurator. initPreviewCallback creates the PreviewDetector that initCamera
 * attaches as the frame callback, so it should run before initCamera, and setPreviewHandler
 * reaches that detector only while a camera is open. Failures while opening are reported through
 * ErrorCallback with code -11, preview start is tracked through OcrTracker, and the previewing
 * flag stops a second start.
 */
package com.tencent.cloud.huiyansdkocr.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.tools.CameraGlobalDataUtils;
import com.tencent.cloud.huiyansdkocr.tools.OcrTracker;
import com.tencent.cloud.huiyansdkocr.ui.CaptureActivity;

import java.lang.ref.WeakReference;

/**
 * Camera管理类
 */
public class CameraManager
{
    private static final String TAG = CameraManager.class.getSimpleName();

    private Context context;
    private Point realDisplaySize;
    /**
     * True from a successful startPreview until releaseCamera or setPreviewing(false). It is
     * volatile so that other threads read the current value.
     */
    private volatile boolean previewing = false;
    private Camera camera;
    /**
     * Filled by openCamera and read by setCameraDisplayOrientation for the sensor's facing and
     * mounting angle.
     */
    private Camera.CameraInfo cameraInfo;
    private CameraConfigurator configurator;
    private PreviewDetector previewCallback;
    private ErrorCallback errorCallback;
    /**
     * One instance is reused for every error, so a callback that keeps it sees its fields
     * overwritten by the next report.
     */
    private ErrorInfo errorState;
    /**
     * 相机错误回调
     */
    public interface ErrorCallback
    {
        /**
         *  相机错误回调
         * @param errorInfo 错误信息
         */
        void onError(ErrorInfo errorInfo);
    }

    public class ErrorInfo
    {
        // 错误代码
        private int errorCode = 0;
        // 错误信息
        private String errorMessage = null;

        public ErrorInfo()
        {
        }


        public int getErrorCode()
        {
            return errorCode;
        }

        public void setErrorCode(int errorCode)
        {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage)
        {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage()
        {
            return errorMessage;
        }

    }


    /**
     * The WeakReference must still hold the activity here, or get() returns null and the
     * constructor throws. Only the application context is kept.
     */
    public CameraManager(WeakReference<CaptureActivity> captureActivity, ErrorCallback errorCallback,boolean isBankCard)
    {
        WLogger.d(TAG, "CameraManager: ");
        context = captureActivity.get().getApplicationContext();
        realDisplaySize = CameraGlobalDataUtils.getInstance(context).getRealDisplaySize();
        configurator = new CameraConfigurator(context,realDisplaySize,isBankCard);
        errorState = new ErrorInfo();
        this.errorCallback = errorCallback;
    }


    /**
     * Maps Surface.ROTATION_* constants to degrees; any other value is treated as 0.
     */
    private static int rotationToDegrees(int rotation) {
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0; break;
        }
        return degrees;
    }

    private static Display getWindowDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display defaultDisplay = windowManager.getDefaultDisplay();
        return defaultDisplay;
    }

    /**
     * 发送相机错误消息给调用方侧
     */
    private void notifyCameraError(int errorCode,String errorMessage) {
        errorState.setErrorCode(errorCode);
        errorState.setErrorMessage(errorMessage);

        if(errorCallback != null) {
            errorCallback.onError(errorState);
        }
    }


    /**
     * 绑定并打开相机
     */
    private Camera openCamera(int cameraId) {
        cameraInfo = new Camera.CameraInfo();

        int numberOfCameras = Camera.getNumberOfCameras();//判断相机数量，有摄像头的最小个数应该是1，如果是0则获取不到摄像头
        if(numberOfCameras <= 0) {
            return null;
        }
        //判断是否有多个摄像头，如果有多个则进行选择
        if (numberOfCameras == 1) {
            Camera camera = Camera.open(0);
            Camera.getCameraInfo(0, cameraInfo);
            return camera;
        }
        //CAMERA_FACING_BACK = 0（后置），CAMERA_FACING_FRONT = 1（前置）
        if (cameraId >= 0 && cameraId < numberOfCameras) {
            Camera camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
            return camera;
        }
        Camera camera = null;
        for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(cameraId);
                WLogger.i(TAG, "\u6253\u5f00\u76f8\u673a\u6210\u529f");
                break;
            }
        }
        return camera;
    }


    /**
     * Combines the sensor mounting angle with the display rotation, mirroring for front cameras. A
     * back camera at 90 with rotation 0 gives (90-0+360)%360 = 90. A front camera at 270 with
     * rotation 0 gives (270+0)%360 = 270, then (360-270)%360 = 90. The result is also stored in
     * WbCloudOcrSDK.
     */
    private void setCameraDisplayOrientation() {
        // See android.hardware.Camera.setCameraDisplayOrientation for
        // documentation.
        int result;
        int degrees = rotationToDegrees(getWindowDisplay(context).getOrientation());
        int cameraOrientation = cameraInfo.orientation;

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraOrientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (cameraOrientation - degrees + 360) % 360;
        }
        WLogger.d(TAG, "camera.setDisplayOrientation(result) "+result);
        WbCloudOcrSDK.getInstance().setOrientation(result);
        camera.setDisplayOrientation(result);
    }

    public CameraConfigurator getConfigurator()
    {
        return configurator;
    }

    public void setPreviewHandler(Handler previewHandler)
    {
        // With no open camera the handler is not passed on; previewCallback must already exist, as
        // created by initPreviewCallback.
        if(camera != null){
            previewCallback.setHandler(previewHandler);
        }

    }

    /**
     * 打开相机并配置预览参数
     */
    public synchronized void initCamera(SurfaceHolder surfaceHolder)
    {
        if (camera == null)
        {
            try
            {// 获取相机
                camera = openCamera(-1);
                if (camera == null){
                    notifyCameraError(-11,"Open Camera error:camera is null ");
                    return;
                }

                setCameraDisplayOrientation();
                camera.setPreviewDisplay(surfaceHolder);
                // 获取相机参数
                Camera.Parameters parameters;
                try
                {
                    parameters = camera.getParameters();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    notifyCameraError(-11,"get Camera.Parameters error:parameters is null ");
                    return;
                }
                configurator.configure(parameters, camera);
                camera.setPreviewCallback(previewCallback);

                WLogger.d(TAG, "setDesiredCameraParameters end");
            } catch (Exception ioe) {
                // Any other failure releases the camera and nulls the field, so the next
                // initCamera call starts over.
                if (camera != null) {
                   try {
                       camera.release();
                   }catch (Exception e){
                       e.printStackTrace();
                   } finally {
                       camera = null;
                   }
                }
                notifyCameraError(-11,"Open Camera error: " + ioe.toString());
                ioe.printStackTrace();
                return;
            }
        }
    }

    public void initPreviewCallback(WeakReference<CaptureActivity> captureActivity, boolean isIDCard)
    {
        previewCallback = new PreviewDetector(captureActivity,isIDCard);
    }

    public void setPreviewing(boolean previewing)
    {
        this.previewing = previewing;
    }

    public boolean isPreviewing()
    {
        return previewing;
    }

    public PreviewDetector getPreviewCallback(){
        return previewCallback;
    }


    public void startPreview() {
        WLogger.d(TAG,"startPreview ---------");
        // Tracked as InitCameraSucceed only when a camera is open, not yet previewing and the preview starts.
        // Otherwise, including a repeat call during preview, InitCameraFailed is tracked.
        if (camera != null && !previewing){
            try {
                camera.startPreview();
                // Set only after startPreview returns, so a start that throws leaves the flag
                // false and allows another try.
                previewing = true;
                OcrTracker.getInstance().trackEvent(context,"InitCameraSucceed", null, null);
            }catch (Exception e){
                e.printStackTrace();
                OcrTracker.getInstance().trackEvent(context,"InitCameraFailed", null, null);
            }
        }else {
            OcrTracker.getInstance().trackEvent(context,"InitCameraFailed", null, null);
        }
    }

    /**
     * 打开闪光灯
     */
    public void turnOnFlash()
    {
        if (camera != null)
        {
            try
            {
                Camera.Parameters parameters = camera.getParameters();
                // Torch mode keeps the light on during preview. A device that rejects it throws
                // RuntimeException, which is logged and ignored.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);

            } catch (RuntimeException e)
            {
                WLogger.w(TAG, "Could not set flash mode: " + e);
            }
        }

    }

    /**
     * 关闭闪光灯
     */
    public void turnOffFlash()
    {
        if (camera != null)
        {
            try
            {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);

            } catch (RuntimeException e)
            {
                WLogger.w(TAG, "Could not set flash mode: " + e);
            }
        }
    }

    /**
     * Returns the opened camera, or null if none is open.
     * 获取Camera实例
     */
    public Camera getCamera()
    {
        return camera;
    }

    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void releaseCamera()
    {
        if (camera != null)
        {
            try
            {
                setPreviewing(false);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e)
            {
                e.printStackTrace();
                camera.release();
                camera = null;
            }
        }
    }
}
