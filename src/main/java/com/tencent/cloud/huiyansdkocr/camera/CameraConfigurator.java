/*
 * Picks a camera preview size for the screen and applies preview, focus and metering settings to
 * an opened legacy android.hardware.Camera. The constructor takes the screen size and fetches the
 * recognition frame rect, bank-card or ID-card layout, from CameraGlobalDataUtils. configure then
 * either reuses the preview size cached in that shared holder or chooses one with
 * selectPreviewSize and caches it, before applyCameraParameters writes everything to the camera.
 * The chosen size is also reported to WbCloudOcrSDK, and isContinuousFocus reports whether a
 * continuous focus mode was picked, so it is meaningful only after configure has run.
 */
package com.tencent.cloud.huiyansdkocr.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.tools.CameraGlobalDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 相机配置
 */
public class CameraConfigurator
{
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");
    private static final String TAG = CameraConfigurator.class.getSimpleName();
    private final Context context;
    /**
     * Set to true only in applyCameraParameters when a continuous focus mode is chosen, and
     * nothing in this class clears it. It is volatile so that a read from another thread sees the
     * write.
     */
    private volatile boolean continuousFocus = false;
    /**
     * Recognition frame in screen pixels; getFocusRect maps it into camera focus coordinates.
     */
    private Rect framingRect;
    /**
     * Shared holder that caches the chosen preview size, so later configure calls skip selection.
     */
    private CameraGlobalDataUtils dataUtils;
    /**
     * Preview size chosen by configure and read by applyCameraParameters, so configure must run
     * first.
     */
    private Point cameraResolution;
    private Point screenResolution;

    public CameraConfigurator(Context context, Point realDisplaySize, boolean isBankCard)
    {
        this.context = context;
        this.screenResolution = realDisplaySize;
        dataUtils = CameraGlobalDataUtils.getInstance(context);
        framingRect = isBankCard ? dataUtils.getBankFramingRect(realDisplaySize) :
                dataUtils.getIDCardFramingRect(realDisplaySize);
    }


    /**
     * Returns, in order of preference: a supported size equal to the screen size with width and
     * height swapped, else the largest size that survives the area and aspect filters, else
     * 640x480 if supported, else the camera's current size. When the device gives no list, the
     * current size is used directly.
     */
    private static Point selectPreviewSize(Camera.Parameters parameters, Point screenResolution)
    {
        //********************************************************************************************
        // 选择适合的预览分辨率
        //********************************************************************************************
        WLogger.d(TAG, "MODEL=" + Build.MODEL);

        Point cameraResolution;
        Camera.Size defaultPreviewResolution = parameters.getPreviewSize();
        WLogger.d(TAG, "camera default resolution " + defaultPreviewResolution.width + "x" + defaultPreviewResolution.height);
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes == null)
        {
            WLogger.w(TAG, "Device returned no supported preview sizes; using default");
            cameraResolution = new Point(defaultPreviewResolution.width, defaultPreviewResolution.height);
        } else
        {
            for (Camera.Size s : rawSupportedSizes)
            {
                WLogger.d(TAG, "preview-SIZE width=" + s.width + " height=" + s.height);
            }
            // Filters and sorts a copy, so the raw list keeps every size for the 640x480 fallback
            // below.
            List<Camera.Size> supportedPreviewResolutions = new ArrayList<>(rawSupportedSizes);
            // 按像素数从大到小排序
            Collections.sort(supportedPreviewResolutions, new Comparator<Camera.Size>()
            {
                @Override
                public int compare(Camera.Size a, Camera.Size b)
                {
                    // Orders by pixel count, largest first, so after filtering index 0 is the
                    // largest remaining size.
                    int aPixels = a.height * a.width;
                    int bPixels = b.height * b.width;
                    if (bPixels < aPixels)
                    {
                        return -1;
                    }
                    if (bPixels > aPixels)
                    {
                        return 1;
                    }
                    return 0;
                }
            });

            // Screen width over height; for a portrait 1080x1920 screen this is 0.5625.
            double requestedAspectRatio = (double) screenResolution.x / (double) screenResolution.y;
            // Remove sizes that are unsuitable
            Iterator<Camera.Size> it = supportedPreviewResolutions.iterator();
            while (it.hasNext())
            {
                Camera.Size supportedPreviewResolution = it.next();
                int realWidth = supportedPreviewResolution.width;
                int realHeight = supportedPreviewResolution.height;

                if (realWidth * realHeight < 480 * 320)
                {// 矩形面积小于480*320的size过滤掉
                    it.remove();
                    continue;
                }

                // The preview's height over width is compared with the screen's width over height.
                // A 1920x1080 preview gives 1080/1920 = 0.5625, distortion 0, and is kept. A
                // 1280x960 preview gives 0.75, distortion 0.1875 > 0.15, and is removed.
                double aspectRatio = (double) realHeight / (double) realWidth;
                double distortion = Math.abs(aspectRatio - requestedAspectRatio);
                if (distortion > 0.15)
                {// 移除失真的
                    it.remove();
                    continue;
                }

                // 预览尺寸为横向，屏幕尺寸为纵向，宽高交换比较
                if (screenResolution.x == realHeight && screenResolution.y == realWidth)
                {
                    // Returned as soon as it is seen, still in the camera's width-by-height order;
                    // for example, screen 1080x1920 matches preview 1920x1080.
                    Point exactPoint = new Point(realWidth, realHeight);
                    WLogger.d(TAG, "found preview resolution exactly matching screen resolutions: " + exactPoint);
                    return exactPoint;
                }
            }

            // If no exact match, use largest preview size.
            if (!supportedPreviewResolutions.isEmpty())
            {// 取剩余size中最大的
                // Iterator removal keeps the descending order, so element 0 is the largest
                // survivor.
                Camera.Size largestPreview = supportedPreviewResolutions.get(0);
                Point largestSize = new Point(largestPreview.width, largestPreview.height);
                WLogger.d(TAG, "using largest suitable preview resolution: " + largestSize);
                return largestSize;
            }

            // If there is nothing at all suitable, use 640*480 if supported, else the current preview size
            cameraResolution = null;
            // Searches the unfiltered list, because every size in the copy was removed.
            for (Camera.Size size : rawSupportedSizes)
            {
                if (size.width == 640 && size.height == 480)
                {
                    cameraResolution = new Point(size.width, size.height);
                    break;
                }
            }
            if (cameraResolution == null)
            {
                cameraResolution = new Point(defaultPreviewResolution.width, defaultPreviewResolution.height);
                WLogger.i(TAG, "No suitable preview resolutions, using default: " + cameraResolution);
            }
        }
        //********************************************************************************************
        // 选择适合的预览分辨率---end ---------------------------------------------------------------
        //********************************************************************************************
        return cameraResolution;
    }

    /**
     * The first call on a holder with no cached size selects and stores one. Every later call,
     * even from a new instance sharing that holder, reuses the stored size without looking at the
     * screen size again.
     */
    void configure(Camera.Parameters parameters, Camera camera)
    {
        if (dataUtils.getCameraResolution() == null)
        {
            cameraResolution = selectPreviewSize(parameters,screenResolution);
            dataUtils.setCameraResolution(cameraResolution);
        }else {
            cameraResolution = dataUtils.getCameraResolution();
        }

        applyCameraParameters(parameters, camera);
    }

    public boolean isContinuousFocus()
    {
        return continuousFocus;
    }

    /**
     * Maps each screen coordinate c to c*2000/extent-1000 with integer truncation; the vertical
     * screen values land in the Rect's left and right and the horizontal ones in its top and
     * bottom. Example: screen 1080x1920 and frame left 90, top 480, width 900, height 600 give
     * top=-500, left=-834, height=625 and width=1666, so Rect(-500, -834, 125, 832).
     */
    public Rect getFocusRect()
    {
        // 将识别框换算到相机的 -1000~1000 坐标系作为对焦区域
        int top = framingRect.top * 2000 / screenResolution.y - 1000;
        int left = framingRect.left * 2000 / screenResolution.x - 1000;
        int height = framingRect.height() * 2000 / screenResolution.y;
        int width = framingRect.width() * 2000 / screenResolution.x;
        Rect focusRect = new Rect(top, left, top + height, left + width);
        return focusRect;
    }

    /**
     * Writes preview size, NV21 format, focus mode and focus/metering areas onto the given
     * Parameters, then pushes them all with one setParameters call. Any exception, including a
     * null cameraResolution or a rejected parameter set, is printed and swallowed, so the caller
     * gets no signal and the SDK preview size stays unrecorded.
     */
    void applyCameraParameters(Camera.Parameters parameters, Camera camera)
    {
        try
        {
            WLogger.d(TAG, "Setting preview size: " + cameraResolution);
            // The preview size is recorded in the SDK only after setParameters succeeds.
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);

            // Frames delivered to the preview callback arrive in NV21 layout.
            parameters.setPreviewFormat(ImageFormat.NV21);

            // The SDK flag forces auto focus when the camera supports it, and continuousFocus is
            // not set on this path.
            if (WbCloudOcrSDK.getInstance().isShoudAutoFocus()
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
            {
                WLogger.d(TAG,"FOCUS_MODE_AUTOFUCUS" +WbCloudOcrSDK.getInstance().isShoudAutoFocus());
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            } else {
                String focusMode;
                // Fallback order is continuous video, continuous picture, single-shot auto, then
                // fixed; only the two continuous modes set continuousFocus.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    continuousFocus = true;
                    focusMode = "FOCUS_MODE_CONTINUOUS_VIDEO";
                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                {// 自动连续聚焦
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    continuousFocus = true;
                    focusMode = "FOCUS_MODE_CONTINUOUS_PICTURE";
                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
                {// 自动聚焦
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    focusMode = "FOCUS_MODE_AUTO";
                } else
                {// 设置为固定焦距
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                    focusMode = "FOCUS_MODE_FIXED";
                }

                WLogger.d(TAG, focusMode);
            }

            // Focus and metering areas are set only when the device reports support. The single
            // area has weight 1000, the top of Camera.Area's 1 to 1000 weight range.
            int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
            if (maxNumFocusAreas > 0)
            {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                Rect focusArea = getFocusRect();
                focusAreas.add(new Camera.Area(focusArea, 1000));
                parameters.setFocusAreas(focusAreas);
                if (parameters.getMaxNumMeteringAreas() > 0)
                { // check that metering areas are supported
                    parameters.setMeteringAreas(focusAreas);
                }
            }

            // None of the settings above take effect on the device until this call succeeds.
            camera.setParameters(parameters);
            // 记录相机预览的宽高
            WbCloudOcrSDK.getInstance().setPreviwWidth(cameraResolution.x);
            WbCloudOcrSDK.getInstance().setPreviewHeight(cameraResolution.y);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
