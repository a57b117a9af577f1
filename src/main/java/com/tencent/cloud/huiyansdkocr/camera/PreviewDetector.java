/*
 * Runs the card-scanning loop for the camera preview. Each preview buffer passes a warm-up time
 * gate and a one-frame-at-a-time flag, then goes to a background Handler, where the native library
 * crops and converts it, measures blur, finds the card's four corners and compares the card's area
 * with the crop area. Two passing frames in a row save the frame as a JPEG and upload it with an
 * encrypted random key to the endpoint for the current mode: ID card, bank card, driver license or
 * vehicle license. Decrypted replies fill the SDK's result objects and call the activity's
 * onResultReady; server errors either resume scanning with a tip or are reported through
 * onRecognizeFailed. The flag frameReady ties these steps together, and setHandler must be called
 * before frames arrive because it supplies both the worker Handler and the camera resolution.
 */
package com.tencent.cloud.huiyansdkocr.camera;

import static com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide;
import static com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide;
import static com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeDriverLicenseSide;
import static com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide;
import static com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal;
import static com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseNormal;

import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.cloud.huiyansdkface.normal.thread.ThreadOperate;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkface.wehttp2.BaseCallback;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.net.EXBankCardResult;
import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;
import com.tencent.cloud.huiyansdkocr.net.GetBankCardResultEn;
import com.tencent.cloud.huiyansdkocr.net.GetDriverLicenseResultEn;
import com.tencent.cloud.huiyansdkocr.net.GetIDCardResultEn;
import com.tencent.cloud.huiyansdkocr.net.GetVehicleLicenseResultEn;
import com.tencent.cloud.huiyansdkocr.net.Param;
import com.tencent.cloud.huiyansdkocr.net.Result;
import com.tencent.cloud.huiyansdkocr.net.ResultOfBank;
import com.tencent.cloud.huiyansdkocr.net.ResultOfDriverLicense;
import com.tencent.cloud.huiyansdkocr.net.VehicleLicenseResult;
import com.tencent.cloud.huiyansdkocr.net.VehicleLicenseResultOriginal;
import com.tencent.cloud.huiyansdkocr.net.VehicleLicenseResultTranscript;
import com.tencent.cloud.huiyansdkocr.tools.CameraGlobalDataUtils;
import com.tencent.cloud.huiyansdkocr.tools.JsonDecryptor;
import com.tencent.cloud.huiyansdkocr.tools.OcrTracker;
import com.tencent.cloud.huiyansdkocr.tools.RandomKeyGenerator;
import com.tencent.cloud.huiyansdkocr.tools.Utils;
import com.tencent.cloud.huiyansdkocr.ui.CaptureActivity;
import com.tencent.cloud.huiyansdkocr.ui.component.PreviewMaskView;
import com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Properties;

public class PreviewDetector implements Camera.PreviewCallback {

    private static final String TAG = PreviewDetector.class.getSimpleName();

    // 扫描activity实例，操作UI
    private CaptureActivity activity;
    /**
     * Singleton taken in loadConfig from the application context; it supplies the screen size, the
     * camera resolution (read in setHandler) and the crop rectangles built in detectFrame.
     */
    private CameraGlobalDataUtils cameraData;

    // 扫描的参数信息
    private float sizeThreshold;
    /**
     * Minimum value from ScanRecNative.nativeBlurDetect for a frame to count as sharp; loadConfig
     * takes the bank-card or ID-card setting from the SDK depending on isBankCard.
     */
    private float blurThreshold;
    /**
     * Number of consecutive failures of one kind after which a tip is shown. The counters are
     * compared with ==, so the tip is requested once per run of failures: with a limit of 3 it
     * fires on the third blurry frame in a row but not on the fourth.
     */
    private int frameLimit;
    /**
     * Delay in milliseconds, handed to handler.postDelayed in showTip, before tipResetTask lets
     * the tip text change again.
     */
    private int timeLimit;
    /**
     * Chosen once in the constructor from the SDK mode: 0 for the normal, front and back ID-card
     * modes, 1 for bank card, 2 for driver license and 3 for every other mode. detectFrame uses it
     * to pick the process method.
     */
    private int modeType;
    /**
     * Passed in by the caller and separate from modeType; it selects the blur threshold, the
     * native detector, the crop rectangle, whether backFile is created and whether saveJpeg
     * rotates the frame.
     */
    private boolean isBankCard;
    /**
     * Copied from the activity once in loadConfig, so later changes to the activity's value do not
     * reach this detector; it decides which file is written and which result fields are filled.
     */
    private boolean frontSide;

    // 屏幕分辨率、相机预览分辨率
    private Point screenSize;
    /**
     * Read in setHandler; its y is paired with the screen width and its x with the screen height
     * when scaling, and saveJpeg uses it as the frame size.
     */
    private Point cameraResolution;

    /**
     * Screen-to-camera ratios, computed in detectFrame alongside previewCaptureRect and passed to
     * CameraGlobalDataUtils to build that rectangle.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Crop area handed to the native converter. It is built lazily on the first frame for which
     * the SDK reports an on-screen preview rectangle, then reused for all later frames.
     */
    private Rect previewCaptureRect = null;

    // 算法需要的一些参数
    private int blurFailCount;
    /**
     * Consecutive frames in which the native detector returned no corners; reset as soon as
     * corners are found.
     */
    private int noEdgeCount;
    /**
     * Consecutive frames whose card-to-crop area ratio was below sizeThreshold; reset when a frame
     * passes the size check.
     */
    private int lowPercentCount;
    /**
     * Consecutive frames that passed the blur, edge and size checks. Any failing frame resets it
     * to 0, and an upload starts once it reaches 2.
     */
    private int successStreak;
    /**
     * Frames examined since the last frame that passed every check; reported in the
     * PreDetectSucceed event and then reset.
     */
    private volatile int preDetectCount; // 本次预检测帧Count
    /**
     * Counts frames given to detectFrame; handleServerCode sets it back to 0 after each server
     * answer.
     */
    private int frameCount; // 用做帧数的计数器
    private long successCount = 0; // 发起识别请求的次数
    private long detectStartTime; // 算法检测的开始时间
    private long previewStartTime; // 预览开启的时间
    /**
     * Set to the crop rectangle's width times height each time corners are found; the same product
     * is the denominator of the size ratio.
     */
    private double previewArea = 0; // 预览区域的面积
    /**
     * Holds only the latest frame's native blur score, compared with blurThreshold and logged.
     */
    private double blurValue; // 本次检测的模糊值

    // 获取数据并保存用变量
    private File frontFile;
    /**
     * Target for the back side of ID cards and vehicle licenses. It is created only when
     * isBankCard is false, so it stays null in bank-card scans.
     */
    private File backFile;
    /**
     * Filled by the native detector with four x,y corner pairs. detectFrame replaces it with zeros
     * before each detection, so a zero first entry is read as no card edge found.
     */
    private int[] detectBuffer = new int[8]; // 算法检测的边角点
    /**
     * The four corners from detectBuffer in the order the detector wrote them; side lengths are
     * measured between neighbours in this order.
     */
    private Point[] corners; // 四个角坐标点

    // 一些状态变量
    private PreviewMaskView maskView;
    /**
     * Makes detectFrame record the StartPreDetect time and event only on its first call for this
     * detector.
     */
    private boolean preDetectStarted = false; // 是否已开始预检测
    /**
     * One-frame-in-flight gate. onPreviewFrame posts work only while it is true and clears it at
     * once. It is set back by markFrameReady, resetFrameReady, handleServerCode with "1", or a
     * failure to post. While an upload is pending it stays false, so preview buffers are dropped.
     */
    private volatile boolean frameReady = true; // readyForNextFrame
    /**
     * Lets onPreviewFrame take previewStartTime from the first delivered buffer; nothing in this
     * class sets it back to true.
     */
    private volatile boolean firstFrame = true;
    /**
     * Cleared on the UI thread after showTip displays a tip and set again by tipResetTask; until
     * then showTip ignores new tip text.
     */
    private boolean tipChangeable = true; // 判断是否可以更改提示文字
    /**
     * Worker handler supplied by setHandler. detectFrame runs on its thread, and tipResetTask is
     * posted to it.
     */
    private Handler handler;
    /**
     * "1" for the front side and "2" for the back, set in processVehicleFrame and stored in Param
     * just before the vehicle-license upload.
     */
    private String sideType;

    // 延时恢复可更改提示文字的状态
    Runnable tipResetTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker handler timeLimit ms after a tip was shown, which allows showTip
            // to change the text again.
            tipChangeable = true;
        }
    };

    // 结果对象
    private EXIDCardResult idCardResult;
    /**
     * Vehicle-license result holders, fetched from the SDK in the constructor for mode 3.
     * handleVehicleLicenseResult fills the first when the reply's side is "1" and the second
     * otherwise.
     */
    private VehicleLicenseResultOriginal vehicleOriginal;
    private VehicleLicenseResultTranscript vehicleTranscript;
    /**
     * Bank-card result holder from the SDK, filled in place by handleBankResult.
     */
    private EXBankCardResult bankResult;
    /**
     * Holds a recognized bank-card number whose length was not 16 or 19 until a later upload
     * returns the same number; nothing in this class clears it.
     */
    private EXBankCardResult pendingBankResult;

    /**
     * Dereferences the weak reference once and keeps the activity strongly. The reference must
     * still hold the activity, because loadConfig uses it straight away. Each mode check queries
     * the SDK singleton, so the SDK mode must be set before construction.
     */
    public PreviewDetector(WeakReference<CaptureActivity> activityRef, boolean isBankCard) {
        this.activity = activityRef.get();
        this.isBankCard = isBankCard;
        // The three ID-card modes share modeType 0 and one result object; the card side is told
        // apart later through frontSide.
        if (WBOCRSDKTypeNormal.equals(WbCloudOcrSDK.getInstance().getModeType())
                || WBOCRSDKTypeFrontSide.equals(WbCloudOcrSDK.getInstance().getModeType())
                || WBOCRSDKTypeBackSide.equals(WbCloudOcrSDK.getInstance().getModeType())) {
            modeType = 0;
            idCardResult = WbCloudOcrSDK.getInstance().getResultReturn();
        } else if (WBOCRSDKTypeBankSide.equals(WbCloudOcrSDK.getInstance().getModeType())) {
            modeType = 1;
            bankResult = WbCloudOcrSDK.getInstance().getBankCardResult();
        } else if (WBOCRSDKTypeDriverLicenseSide.equals(WbCloudOcrSDK.getInstance().getModeType())) {
            // Driver-license mode fetches no result holder here; handleDriverLicenseResult hands
            // the decrypted object to the SDK instead.
            modeType = 2;
        } else {
            modeType = 3;
            vehicleOriginal = WbCloudOcrSDK.getInstance().getVehicleLicenseResultOriginal();
            vehicleTranscript = WbCloudOcrSDK.getInstance().getVehicleLicenseResultTranscript();
        }
        loadConfig();
    }

    // 初始化配置项信息
    private void loadConfig() {
        frontSide = activity.isFrontSide();
        maskView = activity.getPreviewMaskView();

        // 创建存储路径，若未存在则创建新文件
        String filePath = activity.getFilesDir().getAbsolutePath() + "";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is created empty if absent, and a failure is only printed. saveJpeg later opens
        // it with FileOutputStream, which creates or truncates the file.
        frontFile = new File(filePath + "face_side.jpg");
        if (!frontFile.exists()) {
            try {
                frontFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The screen size is read once here; the camera resolution is read later in setHandler.
        cameraData = CameraGlobalDataUtils.getInstance(activity.getApplicationContext());
        screenSize = cameraData.getRealDisplaySize();
        if (!isBankCard) {
            backFile = new File(filePath + "nation_side.jpg");
            if (!backFile.exists()) {
                try {
                    backFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 获取算法的属性值
        blurThreshold = isBankCard
                ? WbCloudOcrSDK.getInstance().getBankCardBlur()
                : WbCloudOcrSDK.getInstance().getIdCardBlur();
        // Fraction of the crop area the detected card must cover; detectFrame compares it with the
        // ratio of card area to crop area.
        sizeThreshold = WbCloudOcrSDK.getInstance().getSizePercent();
        frameLimit = WbCloudOcrSDK.getInstance().getFrameCount();
        timeLimit = WbCloudOcrSDK.getInstance().getTimeLimit();
    }

    // 获取发起识别请求的次数
    public long getSuccessCount() {
        // Incremented in detectFrame each time two passing frames start a recognition upload.
        return successCount;
    }

    /**
     * Must be called before preview buffers arrive: onPreviewFrame posts to this handler, and
     * detectFrame and saveJpeg read the camera resolution taken here.
     */
    public void setHandler(Handler h) {
        handler = h;
        cameraResolution = cameraData.getCameraResolution();
    }

    /**
     * Called by the camera for each preview buffer. It only filters buffers and hands them off;
     * the heavy work runs on the handler thread.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        WLogger.d(TAG, "onPreviewFrame---------");
        // The first buffer starts the warm-up clock.
        if (firstFrame) {
            firstFrame = false;
            previewStartTime = System.currentTimeMillis();
            WLogger.d(TAG, "start preview time:" + previewStartTime);
        }
        // Drops every buffer that arrives within 300 ms of the first one. For example, buffers at
        // 0, 100 and 250 ms are ignored, and one at 320 ms may be processed.
        if (System.currentTimeMillis() - previewStartTime < 300) {
            WLogger.d(TAG, "preview throw away first second data!");
            return;
        }
        try {
            // Only one frame is processed at a time; buffers that arrive while frameReady is false
            // are skipped, not queued.
            if (frameReady) {
                frameReady = false;
                // The Runnable captures the byte array and reads it later on the handler thread.
                // The preview size it passes comes from the SDK, not from cameraResolution.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (camera == null) {
                            return;
                        }
                        detectFrame(data, WbCloudOcrSDK.getInstance().getPreviwWidth(), WbCloudOcrSDK.getInstance().getPreviewHeight());
                    }
                });
            }
        } catch (Exception e) {
            // If posting throws, for example because setHandler has not been called and handler is
            // null, the gate reopens so the next buffer can try again.
            e.printStackTrace();
            frameReady = true;
        }
    }

    // 本地算法检测
    private void detectFrame(byte[] data, final int w, final int h) {
        // Runs on the handler thread. It crops and converts the frame natively, then checks blur,
        // edges and card size in that order, stopping at the first check that fails. Each failing
        // check bumps its own counter, resets successStreak and may show a tip. A passing frame
        // either waits for a second one or starts the upload for the current mode.
        final long preDetectStart;
        // preDetectStart holds a real timestamp only on the first call; on every later call it is
        // 0.
        if (!preDetectStarted) {
            preDetectStart = System.currentTimeMillis();
            preDetectStarted = true;
            OcrTracker.getInstance().trackEvent(null, "StartPreDetect", "time=" + preDetectStart, null);
        } else {
            preDetectStart = 0;
        }
        frameCount++;
        preDetectCount++;
        // 计算预览裁切区域坐标
        if (previewCaptureRect == null) {
            // Screen width is divided by camera height and screen height by camera width. For
            // example, a 1080x2340 screen with a 1920x1080 camera resolution gives scaleX 1.0 and
            // scaleY 2340/1920 = 1.21875.
            scaleX = (float) screenSize.x / (float) cameraResolution.y;
            scaleY = (float) screenSize.y / (float) cameraResolution.x;
            // Without an on-screen preview rectangle no crop can be built. The frame is skipped
            // and the gate reopened, and the ratios are computed again on the next frame.
            if (WbCloudOcrSDK.getInstance().getPreviewRectOnScreen() == null) {
                markFrameReady();
                return;
            }
            // The rectangle depends on the card kind and is kept, so this block keeps running
            // until it succeeds once.
            previewCaptureRect = isBankCard ? cameraData.getPreviewCaptureRectForBankCard(scaleX, scaleY) : cameraData.getPreviewCaptureRectForIdCard(scaleX, scaleY);
        }
        WLogger.d(TAG, "nativeDetect screenSize:" + screenSize.toString() + "  预览width:" + w + " height:" + h);
        WLogger.d(TAG, "nativeDetect previewCaptureRect:" + previewCaptureRect.toString());

        // 转换并裁切NV21预览帧数据
        detectStartTime = System.currentTimeMillis();
        // Converts the NV21 frame, cropped to previewCaptureRect, inside the native library. The
        // blur and edge calls that follow take no image argument, so they depend on this call
        // having run first.
        ScanRecNative.nativeYUV2RGB(data, w, h, previewCaptureRect.left, previewCaptureRect.top, previewCaptureRect.right, previewCaptureRect.bottom);
        long endTime = System.currentTimeMillis();

        WLogger.d(TAG, "" + frameCount + "" + (endTime - detectStartTime));

        // 四个角点坐标
        detectBuffer = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        detectStartTime = System.currentTimeMillis();
        // Blur is measured first; only frames that score at or above blurThreshold go on to edge
        // detection.
        blurValue = ScanRecNative.nativeBlurDetect();
        long detectEndTime = System.currentTimeMillis();
        WLogger.d(TAG, frameCount + "帧,nativeBlurDetect blur=" + blurValue + ",time=" + (detectEndTime - detectStartTime));

        // detect blur
        String tip;
        if (blurValue >= blurThreshold) {
            blurFailCount = 0;
            detectStartTime = System.currentTimeMillis();
            // 调用边框检测的算法
            if (isBankCard)
                ScanRecNative.nativeBankCardDetect(detectBuffer, 1.5d, 2.0d);
            else
                ScanRecNative.nativeIDCardDetect(detectBuffer, 1.5d, 2.0d);
            long now = System.currentTimeMillis();
            WLogger.d(TAG, "nativeIDCardDetect time=" + (now - detectStartTime));
            // A zero first x coordinate is taken to mean no card was found; the buffer was zeroed
            // just before the detector call.
            if (detectBuffer[0] != 0) {
                noEdgeCount = 0;
                Point p1 = new Point(detectBuffer[0], detectBuffer[1]);
                Point p2 = new Point(detectBuffer[2], detectBuffer[3]);
                Point p3 = new Point(detectBuffer[4], detectBuffer[5]);
                Point p4 = new Point(detectBuffer[6], detectBuffer[7]);
                corners = new Point[]{p1, p2, p3, p4};

                // Side lengths go round the quadrilateral in corner order: 0-1, 1-2, 2-3 and 3-0.
                double line1 = Utils.distanceOf2Points(corners[0], corners[1]);
                double line2 = Utils.distanceOf2Points(corners[1], corners[2]);
                double line3 = Utils.distanceOf2Points(corners[2], corners[3]);
                double line4 = Utils.distanceOf2Points(corners[3], corners[0]);
                double area = previewCaptureRect.width() * previewCaptureRect.height();
                previewArea = area;
                // halfC is the semi-perimeter, and realArea is the product in Brahmagupta's
                // formula, whose square root is the area of a cyclic quadrilateral. For a
                // rectangle this is exact: a 300x200 card gives sides 300, 200, 300 and 200, halfC
                // 500, a product of 200*300*200*300 = 3.6e9 and a square root of 60000.
                double halfC = (line1 + line2 + line3 + line4) / 2.0;
                double realArea = (halfC - line1) * (halfC - line2) * (halfC - line3) * (halfC - line4);
                // Card area over crop area. With the 60000 example and a 400x300 crop (120000),
                // the ratio is 0.5, which passes a sizeThreshold of 0.4 and fails one of 0.6.
                double realPercent = Math.sqrt(realArea) / area;
                WLogger.d(TAG, "   realPercent is " + realPercent + "" + (System.currentTimeMillis() - now));
                if (realPercent < sizeThreshold) {
                    WLogger.d(TAG, frameCount + ",当前宽占比太小:" + realPercent);
                    lowPercentCount++;
                    successStreak = 0;
                    // The tip is requested only when the run of small frames reaches exactly
                    // frameLimit and the activity allows tips.
                    if (activity.isTipAllowed() && lowPercentCount == frameLimit) {
                        tip = "";
                        showTip(tip);
                    }
                } else {
                    // 判断是否距离上次切换超过2秒
                    if (activity.isTipAllowed()) {
                        // A frame large enough tells the activity that a card is present, when the
                        // activity allows tips, before the streak is checked.
                        WLogger.d(TAG, "2秒后可以改变了");
                        activity.setCardDetected(true);
                    }
                    // 判断成功帧个数连续2次成功时，即判断成功
                    lowPercentCount = 0;
                    // Counts consecutive passing frames; a failure in between starts it over from
                    // 0.
                    successStreak++;
                    OcrTracker.getInstance().trackEvent(activity, "PreDetectSucceed", "count=" + preDetectCount + ",time=" + System.currentTimeMillis(), null);
                    // Restarts the per-attempt frame count after each passing frame.
                    preDetectCount = 0;
                    // Needs two passing frames in a row: pass, fail, pass leaves the streak at 1
                    // and starts no upload, while pass, pass starts one. successStreak is not
                    // reset here, so after scanning resumes a single further passing frame also
                    // meets this condition unless a failing frame comes first.
                    if (successStreak >= 2) {
                        successCount++;
                        WbCloudOcrSDK.getInstance().setHasFinishReturn(true);
                        long end = System.currentTimeMillis();
                        WLogger.d(TAG, "idcard检测连续2帧成功耗时：" + (end - preDetectStart));
                        Properties properties = new Properties();
                        properties.put("time", System.currentTimeMillis());
                        properties.put("countToNet", successCount);
                        OcrTracker.getInstance().trackEvent(activity, "StartRecognizeRequest", "count=" + frameCount, properties);
                        // frameReady stays false on this path. The process methods reopen it only
                        // when saving the JPEG fails; otherwise the upload callbacks decide
                        // whether scanning resumes.
                        if (modeType == 0) {
                            processIdCardFrame(data);
                        } else if (modeType == 1) {
                            processBankFrame(data);
                        } else if (modeType == 2) {
                            processDriverFrame(data);
                        } else if (modeType == 3) {
                            processVehicleFrame(data);
                        }
                    } else {
                        // First passing frame of a streak: reopen the gate and wait for the next
                        // frame.
                        markFrameReady();
                    }
                    // Returning skips the markFrameReady at the end of the method, which would
                    // otherwise reopen the gate while an upload is running.
                    return;
                }
            } else {
                WLogger.d(TAG, "未检测到边框");
                // No corners: count the miss and break the success streak.
                noEdgeCount++;
                successStreak = 0;
                // The tip text depends on card kind and side. Each branch passes its text to
                // showTip, which ignores it if it matches the current text or if tips are locked.
                if (activity.isTipAllowed() && noEdgeCount == frameLimit) {
                    if (!isBankCard) {
                        if (frontSide) {
                            if (WbCloudOcrSDK.getInstance().isIDCard()) {
                                tip = "";
                                showTip(tip);
                            } else if (WbCloudOcrSDK.getInstance().isVehicle()) {
                                tip = "";
                                showTip(tip);
                            } else {
                                showTip("");
                            }
                        } else {
                            if (WbCloudOcrSDK.getInstance().isIDCard()) {
                                tip = "";
                                showTip(tip);
                            } else if (WbCloudOcrSDK.getInstance().isVehicle()) {
                                tip = "";
                                showTip(tip);
                            } else {
                                showTip("");
                            }
                        }
                    } else {
                        tip = "";
                        showTip(tip);
                    }
                }
            }
        } else {
            WLogger.d(TAG, frameCount + "" + blurValue);
            // Blurry frame: the same counter-and-tip pattern as the other failures, using
            // blurFailCount.
            blurFailCount++;
            successStreak = 0;
            if (activity.isTipAllowed() && blurFailCount == frameLimit) {
                tip = "";
                showTip(tip);
            }
        }
        // Every path that reaches this point has rejected the frame, so the next preview buffer
        // may be processed.
        markFrameReady();
    }

    // 处理身份证的帧数据
    private void processIdCardFrame(byte[] data) {
        // The ID-card side picks the target file. A failed save reopens the gate, so scanning
        // continues instead of stalling.
        if (frontSide) {
            // 保存JPEG格式图片：根据传入的字节数组包装成JPG格式图片，并保存到file中
            if (!saveJpeg(data, frontFile)) {
                resetFrameReady();
                return;
            }

            // 网络上传身份证信息
            uploadIdCard(frontFile);
        } else {
            if (!saveJpeg(data, backFile)) {
                resetFrameReady();
                return;
            }
            uploadIdCard(backFile);
        }
    }

    // 处理银行卡的帧数据
    private void processBankFrame(byte[] data) {
        // Bank cards always use frontFile; saveJpeg rotates the frame whenever isBankCard is true.
        if (saveJpeg(data, frontFile)) {
            uploadBankCard(frontFile);
        } else {
            resetFrameReady();
        }
    }

    // 处理驾驶证的帧数据
    private void processDriverFrame(byte[] data) {
        // Driver licenses are stored in frontFile whatever the value of frontSide.
        if (saveJpeg(data, frontFile)) {
            uploadDriverLicense(frontFile);
        } else {
            resetFrameReady();
        }
    }

    // 处理行驶证的帧数据
    private void processVehicleFrame(byte[] data) {
        // sideType is set before saving so that uploadVehicleLicense can store it in Param; the
        // front side is "1" and the back side "2".
        if (frontSide) {
            sideType = "1";
        } else {
            sideType = "2";
        }
        if (frontSide) {
            // 保存JPEG格式图片：根据传入的字节数组包装成JPG格式图片，并保存到file中
            if (!saveJpeg(data, frontFile)) {
                resetFrameReady();
                return;
            }
            // 网络上传行驶证信息
            uploadVehicleLicense(frontFile);
        } else {
            if (!saveJpeg(data, backFile)) {
                resetFrameReady();
                return;
            }
            uploadVehicleLicense(backFile);
        }
    }

    // 上传身份证图片并处理识别结果
    private void uploadIdCard(File file) {
        // Encrypts and uploads one ID-card image, then handles the reply in the callback. Code "0"
        // fills idCardResult and calls onResultReady. Any other code sets the SDK error and calls
        // handleServerCode with the server's retry value, or with "1" if there is none. A missing
        // reply, an empty enMsg, a null decryption, a decryption exception or a network failure
        // all end in handleServerCode("0").
        uploadStartTime = System.currentTimeMillis();
        // A fresh random key is made for each upload. If the first call returns an empty string,
        // generateKey is called once more and its result is used whatever it is.
        String clientRandomKey = RandomKeyGenerator.generateKey();
        final String aesKey;
        if (TextUtils.isEmpty(clientRandomKey)) {
            clientRandomKey = RandomKeyGenerator.generateKey();
            aesKey = clientRandomKey;
        } else {
            aesKey = clientRandomKey;
        }
        String enAESKey = null;
        // The key is sent in encrypted form by Utils.encryptClientRandomKey, while the plain key
        // is kept to decrypt the reply. If encryption throws, the request still goes out with a
        // null encrypted key.
        try {
            enAESKey = Utils.encryptClientRandomKey(aesKey.getBytes("utf8"));
            WLogger.d(TAG, "" + enAESKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(TAG, "enAESKey failed:" + e.getLocalizedMessage());
        }
        final String finalEnAESKey = enAESKey;
        // The query string joins the app id and the order number directly; frontSide tells the
        // request which side is being sent.
        GetIDCardResultEn.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(), "api/ocrapp/uploadEn?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), aesKey, finalEnAESKey, frontSide, file.getAbsolutePath(), new BaseCallback<GetIDCardResultEn.GetIDCardResultEnResponse>() {
            @Override
            public void onSuccess(WeReq weReq, GetIDCardResultEn.GetIDCardResultEnResponse baseResponse) {
                // responseTime and uploadStartTime are fields shared by all four upload kinds, and
                // they are only used in log lines.
                responseTime = System.currentTimeMillis();
                WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - uploadStartTime));
                if (baseResponse != null) {
                    // enMsg carries the encrypted reply JSON; it is decrypted with the same plain
                    // key that was sent.
                    if (!TextUtils.isEmpty(baseResponse.enMsg)) {
                        String enMsg = baseResponse.enMsg;
                        //返回的加密数据解密
                        try {
                            Result result = JsonDecryptor.getInstance().decrypt(enMsg, Result.class, aesKey);
                            if (result != null) {
                                WLogger.d(TAG, "GetIDCardResultEn Result " + result.code + " msg=" + result.msg);
                                // "0" is the only code treated as success.
                                if ("0".equals(result.code)) {
                                    // 结果回调到UI界面
                                    OcrTracker.getInstance().trackEvent(null, "RecognizeSucceed", null, null);
                                    WLogger.d(TAG, "GetIDCardResultEn Result");
                                    WbCloudOcrSDK.getInstance().setErrorCode(result.code);
                                    WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
                                    // type records which ID-card mode produced the result: 0 for
                                    // normal mode, which also stores the ocrId in Param, 1 for
                                    // front-side mode and 2 otherwise.
                                    if (WBOCRSDKTypeNormal.equals(WbCloudOcrSDK.getInstance().getModeType())) {
                                        Param.setOcrId(result.ocrId);
                                        idCardResult.type = 0;
                                    } else if (WbCloudOcrSDK.getInstance().getModeType().equals(WBOCRSDKTypeFrontSide)) {
                                        idCardResult.type = 1;
                                    } else {
                                        idCardResult.type = 2;
                                    }
                                    // Only the fields of the scanned side are written, so the
                                    // front and back halves of the same idCardResult are each
                                    // filled by their own scan.
                                    if (frontSide) {
                                        idCardResult.frontFullImageSrc = frontFile.getAbsolutePath();
                                        idCardResult.name = result.name;
                                        idCardResult.sex = result.sex;
                                        idCardResult.nation = result.nation;
                                        idCardResult.birth = result.birth;
                                        idCardResult.address = result.address;
                                        idCardResult.cardNum = result.idcard;
                                        idCardResult.frontWarning = result.warning;
                                        idCardResult.frontMultiWarning = result.multiWarning;
                                        idCardResult.frontClarity = result.clarity;
                                        idCardResult.frontCrop = result.frontCrop;
                                    } else {
                                        idCardResult.backFullImageSrc = backFile.getAbsolutePath();
                                        idCardResult.office = result.authority;
                                        idCardResult.validDate = result.validDate;
                                        idCardResult.backWarning = result.warning;
                                        idCardResult.backMultiWarning = result.multiWarning;
                                        idCardResult.backClarity = result.clarity;
                                        idCardResult.backCrop = result.backCrop;
                                    }
                                    idCardResult.sign = result.sign;
                                    idCardResult.orderNo = result.orderNo;
                                    idCardResult.ocrId = result.ocrId;
                                    // Hands the filled result to the activity; frameReady stays
                                    // false, so no more preview frames are processed after a
                                    // success.
                                    activity.onResultReady();
                                    long now = System.currentTimeMillis();
                                    WLogger.d(TAG, "" + (now - previewStartTime));
                                    return;
                                } else {
                                    WLogger.d(TAG, "GetIDCardResultEnResult.code is " + result.code);
                                    WLogger.d(TAG, "GetIDCardResultEn result is null");
                                    // An empty server code is replaced by "-30000" with a local
                                    // message, so the SDK error code on this path always has a
                                    // value.
                                    String serverCode = result.code;
                                    if (TextUtils.isEmpty(serverCode)) {
                                        WbCloudOcrSDK.getInstance().setErrorCode("-30000");
                                        WbCloudOcrSDK.getInstance().setErrorMsg("idcard enMsg code null");
                                    } else {
                                        WbCloudOcrSDK.getInstance().setErrorCode(serverCode);
                                        WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
                                    }
                                    OcrTracker.getInstance().trackEvent(null, "RecognizeFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                                    // The server's retry value decides what happens next; without
                                    // one, "1" is used and scanning resumes.
                                    if (!TextUtils.isEmpty(result.retry)) {
                                        handleServerCode(result.retry);
                                        return;
                                    } else {
                                        handleServerCode("1");
                                        return;
                                    }
                                }
                            } else {
                                // A null decryption result is final: it is tracked as
                                // RecognizeDecryptFailed, and handleServerCode("0") reports the
                                // failure.
                                WLogger.d(TAG, "GetIDCardResultEn result is null");
                                WbCloudOcrSDK.getInstance().setErrorCode("");
                                WbCloudOcrSDK.getInstance().setErrorMsg("");
                                OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                                handleServerCode("0");
                                return;
                            }
                        } catch (Exception e) {
                            // A decryption exception is tracked with the exception text and then
                            // falls through to the handleServerCode("0") after the if blocks.
                            e.printStackTrace();
                            WbCloudOcrSDK.getInstance().setErrorCode("");
                            WbCloudOcrSDK.getInstance().setErrorMsg("");
                            Properties properties = new Properties();
                            properties.put("excepton", e.toString());
                            OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), properties);
                        }
                    } else {
                        // An empty enMsg also falls through to the final handleServerCode("0");
                        // the error message includes the response's own code.
                        WLogger.d(TAG, "GetIDCardResultEn.enMsg is null");
                        WbCloudOcrSDK.getInstance().setErrorCode("");
                        WbCloudOcrSDK.getInstance().setErrorMsg("" + baseResponse.code + ")");
                        OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                    }
                } else {
                    // A null response gets code "-30000" before the same final failure call.
                    WbCloudOcrSDK.getInstance().setErrorCode("-30000");
                    WbCloudOcrSDK.getInstance().setErrorMsg("idcard response null");
                    WLogger.i(TAG, "baseResponse is null！");
                    OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + ",msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                }
                // Reached by each path in onSuccess that does not return early: a null response,
                // an empty enMsg or a decryption exception.
                handleServerCode("0");
            }

            @Override
            public void onFailed(WeReq weReq, WeReq.ErrType errType, int i, String s, IOException e) {
                // Transport failures are not retried; the SDK error message is set and
                // handleServerCode("0") reports the failure.
                WLogger.d(TAG, "GetIDCardResultEn onFailed=" + s);
                OcrTracker.getInstance().trackEvent(null, "RecognizeError", "code=" + i + " msg=" + s + " errType=" + errType, null);
                // 计算耗时
                responseTime = System.currentTimeMillis();
                WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - uploadStartTime));
                WbCloudOcrSDK.getInstance().setErrorCode("");
                WbCloudOcrSDK.getInstance().setErrorMsg("网络出小差啦");
                handleServerCode("0");
            }
        });
    }


    // 处理服务端回调的异常数据
    private void handleServerCode(final String str) {
        // Common exit for server answers. Only the exact string "1" resumes scanning; any other
        // value, including "0" and unknown retry codes, is treated as final. frameCount restarts
        // at 0 either way.
        frameCount = 0;
        if ("1".equals(str)) {
            // 回调相关信息到UI界面展示提示信息
            String tip = WbCloudOcrSDK.getInstance().getErrorMsg();
            // Reopening the gate lets the next preview buffer start a new detection; successStreak
            // is left unchanged.
            frameReady = true; // 后续重新检测
            // The SDK error message becomes the tip, subject to showTip's change lock.
            showTip(tip);
        } else {
            WLogger.d(TAG, "serverFailCallback onFinish not 1");
            OcrTracker.getInstance().trackEvent(activity, "RecognizePageFailedExit", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + ",msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
            // Passes the SDK error message to the activity; frameReady stays false, so no more
            // frames are processed here.
            activity.onRecognizeFailed(WbCloudOcrSDK.getInstance().getErrorMsg());
        }
    }

    /**
     * Follows the same key, request and error flow as uploadIdCard, with one difference on
     * success: a card number that is empty or not 16 or 19 characters long is accepted only after
     * two replies in a row return it.
     */
    private void uploadBankCard(File file) {
        uploadStartTime = System.currentTimeMillis();
        String clientRandomKey = RandomKeyGenerator.generateKey();
        final String aesKey;
        if (TextUtils.isEmpty(clientRandomKey)) {
            clientRandomKey = RandomKeyGenerator.generateKey();
            aesKey = clientRandomKey;
        } else {
            aesKey = clientRandomKey;
        }
        String enAESKey = null;
        try {
            enAESKey = Utils.encryptClientRandomKey(aesKey.getBytes("utf8"));
            WLogger.d(TAG, "" + enAESKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(TAG, "enAESKey failed:" + e.getLocalizedMessage());
        }
        final String finalEnAESKey = enAESKey;
        // Uses WeReq.Callback directly, so onStart and onFinish have to be overridden; both are
        // empty.
        GetBankCardResultEn.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(), "api/bankcardocrapp/uploadEn?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), aesKey, finalEnAESKey, file.getAbsolutePath(), new WeReq.Callback<GetBankCardResultEn.GetBankCardResultEnResponse>() {
            @Override
            public void onStart(WeReq weReq) {

            }

            @Override
            public void onSuccess(WeReq weReq, GetBankCardResultEn.GetBankCardResultEnResponse getBankCardResultEnResponse) {
                responseTime = System.currentTimeMillis();
                WLogger.d(TAG, "GetBankCardResultEn onSuccess");
                if (getBankCardResultEnResponse != null) {
                    if (!TextUtils.isEmpty(getBankCardResultEnResponse.enMsg)) {
                        WLogger.d(TAG, "GetBankCardResultEn Result begin");
                        String enMsg = getBankCardResultEnResponse.enMsg;
                        try {
                            ResultOfBank result = JsonDecryptor.getInstance().decrypt(enMsg, ResultOfBank.class, aesKey);
                            WLogger.d(TAG, "GetBankCardResultEn result");
                            if (result != null) {
                                if ("0".equals(result.code)) {
                                    OcrTracker.getInstance().trackEvent(null, "RecognizeSucceed", null, null);
                                    WLogger.d(TAG, "");
                                    String cardNum = result.bankcardNo;
                                    // 若银行卡号为空，或者长度不为16位或19位，则说明当前结果异常
                                    if (TextUtils.isEmpty(cardNum) || (cardNum.length() != 16 && cardNum.length() != 19)) {
                                        // The first unusual number is stored and scanning resumes.
                                        // For example, a reply of "12345" is kept; if the next
                                        // reply is "12345" again it is accepted, while "123456"
                                        // replaces the stored number and scanning continues.
                                        if (pendingBankResult == null) {
                                            pendingBankResult = new EXBankCardResult();
                                            pendingBankResult.bankcardNo = result.bankcardNo;
                                            // 继续检测后续的图片结果
                                            resetFrameReady();
                                        } else {
                                            // TextUtils.equals treats two nulls as equal, so two
                                            // replies with a null number in a row are also
                                            // accepted.
                                            if (TextUtils.equals(pendingBankResult.bankcardNo, result.bankcardNo)) {
                                                // 连续两次结果相同，返回该结果
                                                WbCloudOcrSDK.getInstance().setErrorCode(result.code);
                                                WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
                                                handleBankResult(result);
                                            } else {
                                                // 将后续的第一个结果赋值给当前值，重置markFrame为true
                                                pendingBankResult.bankcardNo = result.bankcardNo;
                                                resetFrameReady();
                                            }
                                        }
                                    } else {
                                        // A 16- or 19-character number is accepted at once, with
                                        // no comparison.
                                        WbCloudOcrSDK.getInstance().setErrorCode(result.code);
                                        WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
                                        handleBankResult(result);
                                    }
                                    // Every code "0" branch returns here, so the final
                                    // handleServerCode("0") is not reached; the branches that keep
                                    // scanning reopen the gate with resetFrameReady.
                                    return;
                                } else {
                                    WLogger.d(TAG, "GetBankCardResultEn.code is " + result.code);
                                    WLogger.d(TAG, "GetBankCardResultEn result is null");
                                    String serverCode =result.code;
                                    if (TextUtils.isEmpty(serverCode)){
                                        WbCloudOcrSDK.getInstance().setErrorCode("-30000");
                                        WbCloudOcrSDK.getInstance().setErrorMsg("bankcard enMsg code null");
                                    }else{
                                        WbCloudOcrSDK.getInstance().setErrorCode(serverCode);
                                        WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
                                    }
                                    OcrTracker.getInstance().trackEvent(null, "RecognizeFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                                    // The server's retry value, or "1" when there is none, decides
                                    // whether scanning resumes.
                                    if (result != null && !TextUtils.isEmpty(result.retry)) {
                                        handleServerCode(result.retry);
                                        return;
                                    } else {
                                        WLogger.d(TAG, "onFinish result.retry ----");
                                        handleServerCode("1");
                                        return;
                                    }
                                }
                            } else {
                                WLogger.d(TAG, "GetBankCardResultEn result is null");
                                WbCloudOcrSDK.getInstance().setErrorCode("");
                                WbCloudOcrSDK.getInstance().setErrorMsg("");
                                OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                                handleServerCode("0");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            WbCloudOcrSDK.getInstance().setErrorCode("");
                            WbCloudOcrSDK.getInstance().setErrorMsg("");
                            OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                        }
                    } else {
                        WLogger.d(TAG, "GetBankCardResultEn.enMsg is null");
                        WbCloudOcrSDK.getInstance().setErrorCode("");
                        WbCloudOcrSDK.getInstance().setErrorMsg("" + getBankCardResultEnResponse.code + ")");
                        OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                    }
                } else {
                    WbCloudOcrSDK.getInstance().setErrorCode("-30000");
                    WbCloudOcrSDK.getInstance().setErrorMsg("bankcard response null");
                    WLogger.i(TAG, "GetBankCardResultEn is null！");
                    OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                }
                // Final failure for a null response, an empty enMsg or a decryption exception.
                handleServerCode("0");
            }

            @Override
            public void onFailed(WeReq weReq, WeReq.ErrType errType, int i, String s, IOException e) {
                OcrTracker.getInstance().trackEvent(null, "RecognizeError", "code=" + i + " msg=" + s + " errType=" + errType, null);
                WLogger.d(TAG, "onFinish onFailed");
                // 计算耗时
                responseTime = System.currentTimeMillis();
                WbCloudOcrSDK.getInstance().setErrorCode("");
                WbCloudOcrSDK.getInstance().setErrorMsg("网络出小差啦");
                WLogger.i(TAG, "user no net！" + s);
                // Network failures end the scan, as in the other uploads.
                handleServerCode("0");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 保存JPEG图片 -- 生成JPG图片用于上传
    private boolean saveJpeg(byte[] data, File file) {
        // Writes the whole preview frame as a JPEG, not just the crop. It returns false when the
        // file cannot be opened or when flushing or closing fails, and the caller then reopens the
        // frame gate.
        long ms = System.currentTimeMillis();
        int width = cameraResolution.x;
        int height = cameraResolution.y;
        // Bank-card frames are rotated 90 degrees first, so width and height swap; a 1920x1080
        // frame becomes 1080 wide and 1920 high.
        if (isBankCard) {
            long rotateStart = System.currentTimeMillis();
            data = rotateYuv(data, width, height);
            WLogger.d("", "rotate YUV" + (System.currentTimeMillis() - rotateStart));
            width = cameraResolution.y;
            height = cameraResolution.x;
        }
        Rect rect = new Rect(0, 0, width, height);
        // The bytes are read as NV21 at the given size: a width*height Y plane followed by
        // interleaved chroma at half resolution.
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Quality 40 on the 0–100 JPEG scale; a higher value gives larger files to upload.
        yuv.compressToJpeg(rect, 40, outStream);
        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        WLogger.d(TAG, " getBitMapFile[" + file.length() / 1024 + "" + (System.currentTimeMillis() - ms));
        return true;
    }

    // 上传行驶证
    private void uploadVehicleLicense(File file) {
        // Uses the same key and reply flow as uploadIdCard. The side chosen in processVehicleFrame
        // is stored in Param before the request, and a code "0" reply goes to
        // handleVehicleLicenseResult.
        uploadStartTime = System.currentTimeMillis();
        String clientRandomKey = RandomKeyGenerator.generateKey();
        final String aesKey;
        if (TextUtils.isEmpty(clientRandomKey)) {
            clientRandomKey = RandomKeyGenerator.generateKey();
            aesKey = clientRandomKey;
        } else {
            aesKey = clientRandomKey;
        }
        String enAESKey = null;
        try {
            enAESKey = Utils.encryptClientRandomKey(aesKey.getBytes("utf8"));
            WLogger.d(TAG, "" + enAESKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(TAG, "enAESKey failed:" + e.getLocalizedMessage());
        }
        final String finalEnAESKey = enAESKey;
        Param.setVehicleLicenseSide(sideType);
        GetVehicleLicenseResultEn.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(), "api/vehiclelicenseocrapp/uploadEn?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), aesKey, finalEnAESKey, file.getAbsolutePath(), new WeReq.Callback<GetVehicleLicenseResultEn.GetVehicleLicenseResultResponseEn>() {
            @Override
            public void onStart(WeReq weReq) {

            }

            @Override
            public void onSuccess(WeReq weReq, GetVehicleLicenseResultEn.GetVehicleLicenseResultResponseEn getVehicleLicenseResultResponseEn) {
                responseTime = System.currentTimeMillis();
                WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - uploadStartTime));
                VehicleLicenseResult result = null;
                if (getVehicleLicenseResultResponseEn != null) {
                    if (!TextUtils.isEmpty(getVehicleLicenseResultResponseEn.enMsg)) {
                        WLogger.d(TAG, "getVehicleLicenseInfoEn Result begin");
                        String enMsg = getVehicleLicenseResultResponseEn.enMsg;
                        //返回的加密数据解密
                        try {
                            result = JsonDecryptor.getInstance().decrypt(enMsg, VehicleLicenseResult.class, aesKey);
                            WLogger.d(TAG, "getVehicleLicenseInfoEn result");
                            if (result != null) {
                                if ("0".equals(result.code)) {
                                    // 结果回调到UI界面
                                    OcrTracker.getInstance().trackEvent(null, "RecognizeSucceed", null, null);
                                    handleVehicleLicenseResult(getVehicleLicenseResultResponseEn, result);
                                    return;
                                } else {
                                    WLogger.d(TAG, "getVehicleLicenseInfoEn.code is " + result.code);
                                    WLogger.d(TAG, "getVehicleLicenseInfoEn result is null");
                                    String serverCode =result.code;
                                    if (TextUtils.isEmpty(serverCode)){
                                        WbCloudOcrSDK.getInstance().setErrorCode("-30000");
                                        WbCloudOcrSDK.getInstance().setErrorMsg("vehicle enMsg code null");
                                    }else{
                                        WbCloudOcrSDK.getInstance().setErrorCode(serverCode);
                                        WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
                                    }
                                    OcrTracker.getInstance().trackEvent(null, "RecognizeFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                                    if (result != null && !TextUtils.isEmpty(result.retry)) {
                                        handleServerCode(result.retry);
                                    } else {
                                        handleServerCode("1");
                                    }
                                    return;
                                }
                            } else {
                                // This branch has no return; the null result falls through to the
                                // same handleServerCode("0") below.
                                WLogger.d(TAG, "getVehicleLicenseInfoEn result is null");
                                WbCloudOcrSDK.getInstance().setErrorCode("");
                                WbCloudOcrSDK.getInstance().setErrorMsg("");
                                OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            WbCloudOcrSDK.getInstance().setErrorCode("");
                            WbCloudOcrSDK.getInstance().setErrorMsg("");
                            OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                        }
                    } else {
                        WLogger.d(TAG, "getVehicleLicenseInfoEn.enMsg is null");
                        WbCloudOcrSDK.getInstance().setErrorCode("");
                        WbCloudOcrSDK.getInstance().setErrorMsg("" + getVehicleLicenseResultResponseEn.code + ")");
                        OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                    }
                } else {
                    WbCloudOcrSDK.getInstance().setErrorCode("-30000");
                    WbCloudOcrSDK.getInstance().setErrorMsg("vehicle response null");
                    WLogger.i(TAG, "getVehicleLicenseInfoEn baseResponse is null！");
                    OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                }
                // Shared failure exit for a null response, an empty enMsg, a null decryption or a
                // decryption exception.
                handleServerCode("0");
            }

            @Override
            public void onFailed(WeReq weReq, WeReq.ErrType errType, int i, String s, IOException e) {
                OcrTracker.getInstance().trackEvent(null, "RecognizeError", "code=" + i + " msg=" + s + " errType=" + errType, null);
                // 计算耗时
                responseTime = System.currentTimeMillis();
                WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - uploadStartTime));
                WbCloudOcrSDK.getInstance().setErrorCode("");
                WbCloudOcrSDK.getInstance().setErrorMsg("网络出小差啦");
                handleServerCode("0");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 界面显示提示信息
    private void showTip(final String tip) {
        // Skips the update when the text is unchanged or a recent tip still holds the lock.
        // Otherwise the view is updated on the UI thread, which then locks changes and schedules
        // tipResetTask after timeLimit ms on the worker handler.
        if (!maskView.getTipInfo().equals(tip) && tipChangeable) {
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    maskView.setTipInfo(tip);
                    maskView.invalidate(); // 刷新界面
                    tipChangeable = false;
                    if (handler != null) {
                        // When handler is null no reset is scheduled, so tipChangeable stays
                        // false.
                        handler.postDelayed(tipResetTask, timeLimit);
                    }
                }
            });
        }
    }

    // 上传驾驶证帧数据
    private void uploadDriverLicense(File file) {
        // Uses the same key and reply flow as the other uploads; a code "0" reply goes to
        // handleDriverLicenseResult, and the image is always frontFile.
        uploadStartTime = System.currentTimeMillis();
        String clientRandomKey = RandomKeyGenerator.generateKey();
        final String aesKey;
        if (TextUtils.isEmpty(clientRandomKey)) {
            clientRandomKey = RandomKeyGenerator.generateKey();
            aesKey = clientRandomKey;
        } else {
            aesKey = clientRandomKey;
        }
        String enAESKey = null;
        try {
            enAESKey = Utils.encryptClientRandomKey(aesKey.getBytes("utf8"));
            WLogger.d(TAG, "" + enAESKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(TAG, "enAESKey failed:" + e.getLocalizedMessage());
        }
        final String finalEnAESKey = enAESKey;
        GetDriverLicenseResultEn.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(), "api/driverlicenseocrapp/uploadEn?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), aesKey, finalEnAESKey, file.getAbsolutePath(), new WeReq.Callback<GetDriverLicenseResultEn.GetDriverLicenseResultResponseEn>() {
            @Override
            public void onStart(WeReq weReq) {

            }

            @Override
            public void onSuccess(WeReq weReq, GetDriverLicenseResultEn.GetDriverLicenseResultResponseEn getDriverLicenseResultResponseEn) {
                responseTime = System.currentTimeMillis();
                if (getDriverLicenseResultResponseEn != null) {
                    responseTime = System.currentTimeMillis();
                    WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - uploadStartTime));
                    if (!TextUtils.isEmpty(getDriverLicenseResultResponseEn.enMsg)) {
                        WLogger.d(TAG, "getDriverLicenseInfoEn Result begin");
                        String enMsg = getDriverLicenseResultResponseEn.enMsg;
                        //返回的加密数据解密
                        try {
                            ResultOfDriverLicense result = JsonDecryptor.getInstance().decrypt(enMsg, ResultOfDriverLicense.class, aesKey);
                            WLogger.d(TAG, "getDriverLicenseInfoEn result");
                            if (result != null) {
                                if ("0".equals(result.code)) {
                                    // 结果回调到UI界面
                                    OcrTracker.getInstance().trackEvent(null, "RecognizeSucceed", null, null);
                                    handleDriverLicenseResult(result);
                                    return;
                                } else {
                                    WLogger.d(TAG, "getDriverLicenseInfoEn.code is " + result.code);
                                    WLogger.d(TAG, "getDriverLicenseInfoEn result is null");
                                    String serverCode =result.code;
                                    if (TextUtils.isEmpty(serverCode)){
                                        WbCloudOcrSDK.getInstance().setErrorCode("-30000");
                                        WbCloudOcrSDK.getInstance().setErrorMsg("driver enMsg code null");
                                    }else{
                                        WbCloudOcrSDK.getInstance().setErrorCode(serverCode);
                                        WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
                                    }
                                    OcrTracker.getInstance().trackEvent(null, "RecognizeFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                                    if (result != null && !TextUtils.isEmpty(result.retry)) {
                                        // 接口识别过程中的异常回调
                                        handleServerCode(result.retry);
                                        return;
                                    } else {
                                        handleServerCode("1");
                                        return;
                                    }
                                }
                            } else {
                                WLogger.d(TAG, "getDriverLicenseInfoEn result is null");
                                WbCloudOcrSDK.getInstance().setErrorCode("");
                                WbCloudOcrSDK.getInstance().setErrorMsg("");
                                OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                                handleServerCode("0");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            WbCloudOcrSDK.getInstance().setErrorCode("");
                            WbCloudOcrSDK.getInstance().setErrorMsg("");
                            OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                        }
                    } else {
                        WLogger.d(TAG, "getDriverLicenseInfoEn.enMsg is null");
                        WbCloudOcrSDK.getInstance().setErrorCode("");
                        WbCloudOcrSDK.getInstance().setErrorMsg("" + getDriverLicenseResultResponseEn.code + ")");
                        OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                    }
                } else {
                    WbCloudOcrSDK.getInstance().setErrorCode("-30000");
                    WbCloudOcrSDK.getInstance().setErrorMsg("driver response null");
                    WLogger.i(TAG, "");
                    OcrTracker.getInstance().trackEvent(null, "RecognizeDecryptFailed", "code=" + WbCloudOcrSDK.getInstance().getErrorCode() + " msg=" + WbCloudOcrSDK.getInstance().getErrorMsg(), null);
                }
                // Final failure for a null response, an empty enMsg or a decryption exception.
                handleServerCode("0");
            }

            @Override
            public void onFailed(WeReq weReq, WeReq.ErrType errType, int i, String s, IOException e) {
                OcrTracker.getInstance().trackEvent(null, "RecognizeError", "code=" + i + " msg=" + s + " errType=" + errType, null);
                // 计算耗时
                responseTime = System.currentTimeMillis();
                WbCloudOcrSDK.getInstance().setErrorCode("");
                WbCloudOcrSDK.getInstance().setErrorMsg("网络出小差啦");
                WLogger.i(TAG, "user no net！" + s);
                handleServerCode("0");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 将NV21数据旋转90度
    private static byte[] rotateYuv(byte[] yuv, int mWidth, int mHeight) {
        // Rotates an NV21 frame 90 degrees clockwise into a new buffer of the same size, whose
        // width and height are the input's height and width. The Y plane is read column by column
        // from the bottom row up, so output row x is input column x in reverse order.
        byte[] yuv_rot = new byte[mWidth * mHeight * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        // Example with a 4x2 Y plane whose rows are a b c d and e f g h: the output rows are e a,
        // f b, g c and h d.
        for (int x = 0; x < mWidth; x++) {
            for (int y = mHeight - 1; y >= 0; y--) {
                yuv_rot[i] = yuv[y * mWidth + x];
                i++;
            }
        }
        // Rotate the U and V color components
        i = mWidth * mHeight * 3 / 2 - 1;
        // The chroma plane is filled backwards from the last byte, one column pair at a time from
        // right to left. x steps by 2 and stops before 0, so for an even width the last pair read
        // is columns 1 and 0.
        for (int x = mWidth - 1; x > 0; x = x - 2) {
            for (int y = 0; y < mHeight / 2; y++) {
                // The byte at column x is written first at the higher index and the byte at x-1
                // just below it, so each pair keeps its original byte order.
                yuv_rot[i] = yuv[(mWidth * mHeight) + (y * mWidth) + x];
                i--;
                yuv_rot[i] = yuv[(mWidth * mHeight) + (y * mWidth) + (x - 1)];
                i--;
            }
        }
        return yuv_rot;
    }

    // 判断算法是否可以进行下一次回调了
    private void markFrameReady() {
        // Called from detectFrame when a frame is rejected, when it is the first of a streak, or
        // when no crop rectangle can be built yet.
        frameReady = true;
    }

    /**
     * Same effect as markFrameReady; called after a failed JPEG save and while a bank-card number
     * waits for confirmation.
     */
    private void resetFrameReady() {
        frameReady = true;
    }

    // 请求开始时间与返回时间
    private long uploadStartTime;
    /**
     * Timestamps of the latest upload and reply, shared by all upload methods and used only in log
     * lines.
     */
    private long responseTime;
    /**
     * Copies the decrypted bank-card reply into the SDK's holder, turns the Base64 number image
     * into a Bitmap, points the full photo at frontFile and then notifies the activity.
     */
    private void handleBankResult(ResultOfBank rb) {
        bankResult.ocrId = rb.ocrId;
        bankResult.bankcardNo = rb.bankcardNo;
        bankResult.orderNo = rb.orderNo;
        bankResult.bankcardValidDate = rb.bankcardValidDate;
        bankResult.warningCode = rb.warningCode;
        bankResult.warningMsg = rb.warningMsg;
        // The number photo arrives as Base64 text; BitmapFactory.decodeByteArray returns null if
        // the bytes are not a decodable image.
        byte[] image = Base64.decode(rb.bankcardNoPhoto, Base64.DEFAULT);
        bankResult.bankcardNoPhoto = BitmapFactory.decodeByteArray(image, 0, image.length);
        bankResult.bankcardFullPhoto = frontFile.getAbsolutePath();
        bankResult.multiWarningCode = rb.multiWarningCode;
        bankResult.multiWarningMsg = rb.multiWarningMsg;
        bankResult.clarity = rb.clarity;
        bankResult.sign = rb.sign;
        activity.onResultReady();
    }

    /**
     * Records the server's code and message, updates Param, and fills the front or back holder
     * according to the side the reply reports, not according to frontSide.
     */
    private void handleVehicleLicenseResult(GetVehicleLicenseResultEn.GetVehicleLicenseResultResponseEn vehicleLicenseResultResponseEn, VehicleLicenseResult result) {
        WbCloudOcrSDK.getInstance().setErrorCode(result.code);
        WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
        // Only the normal vehicle-license mode stores the ocrId in Param; the order number is
        // replaced with the reply's value in every mode.
        if (WbCloudOcrSDK.getInstance().getModeType().equals(WBOCRSDKTypeVehicleLicenseNormal)) {
            Param.setOcrId(result.ocrId);
        }
        Param.setOrderNo(result.orderNo);
        // The comparison is called on the reply's vehicleLicenseSide, so a null value there
        // throws.
        if (result.vehicleLicenseSide.equals("1")) {
            WLogger.d(TAG, "");
            vehicleOriginal.orderNo = result.orderNo;
            vehicleOriginal.ocrId = result.ocrId;
            vehicleOriginal.sign = result.sign;
            vehicleOriginal.imageSrc = frontFile.getAbsolutePath();
            vehicleOriginal.plateNo = result.plateNo;
            vehicleOriginal.vehicleType = result.vehicleType;
            vehicleOriginal.owner = result.owner;
            vehicleOriginal.address = result.address;
            vehicleOriginal.useCharacter = result.useCharacter;
            vehicleOriginal.model = result.model;
            vehicleOriginal.vin = result.vin;
            vehicleOriginal.engineNo = result.engineNo;
            vehicleOriginal.registeDate = result.registeDate;
            vehicleOriginal.issueDate = result.issueDate;
            vehicleOriginal.licenseStamp = result.licenseStamp;
        } else {
            WLogger.d(TAG, "");
            vehicleTranscript.orderNo = result.orderNo;
            vehicleTranscript.ocrId = result.ocrId;
            vehicleTranscript.sign = result.sign;
            vehicleTranscript.imageSrc = backFile.getAbsolutePath();
            vehicleTranscript.authorizedCarryCapacity = result.authorizedCarryCapacity;
            vehicleTranscript.authorizedLoadQuality = result.authorizedLoadQuality;
            vehicleTranscript.fileNumber = result.fileNumber;
            vehicleTranscript.total = result.total;
            vehicleTranscript.inspectionRecord = result.inspectionRecord;
            vehicleTranscript.externalDimensions = result.externalDimensions;
            vehicleTranscript.totalQuasiTractionMass = result.totalQuasiTractionMass;
            vehicleTranscript.curbWeright = result.curbWeright;
            vehicleTranscript.licensePlateNum = result.licensePlateNum;
        }
        // Notifies the activity after the holder is filled; frameReady stays false, so scanning
        // does not resume.
        activity.onResultReady();
        WLogger.d(TAG, "" + (System.currentTimeMillis() - activity.startTime));
    }

    /**
     * The decrypted object itself becomes the SDK's driver-license result, with imageSrc set to
     * frontFile's path before it is handed over.
     */
    private void handleDriverLicenseResult(ResultOfDriverLicense result) {
        WLogger.d(TAG, "handleDriverLicenseResult");
        result.imageSrc = frontFile.getAbsolutePath();
        WbCloudOcrSDK.getInstance().setDriverLicenseResult(result);
        WbCloudOcrSDK.getInstance().setErrorCode(result.code);
        WbCloudOcrSDK.getInstance().setErrorMsg(result.msg);
        activity.onResultReady();
    }
}
