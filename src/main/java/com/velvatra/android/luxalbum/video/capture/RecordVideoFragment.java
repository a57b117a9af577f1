/*
 * Drives an in-app video capture screen. On resume it starts the camera preview, then records to a
 * new file through a recorder built on the preview's camera. While recording, a 100 ms timer
 * advances a seconds counter, the progress bar and the time label. A recording ends when the
 * record button is tapped or when the counter reaches maxDuration. registerEventBus then stops the
 * recorder and hands the file to the host activity's CaptureListener if at least recordLimit
 * seconds were captured, or deletes it and shows a toast if fewer were. Pausing or destroying the
 * view stops the timer and recorder and resets the counter.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.slkmedia.mediastreamer.utils.FileUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.utils.ExceptionReporter;
import com.velvatra.android.record.CameraView;
import com.velvatra.android.record.MediaRecorderManager;
import com.velvatra.android.record.RecordConfig;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

import java.io.File;

import app.toast.LuxToast;

/**
 * 录制视屏
 */

public class RecordVideoFragment extends BaseVideoFragment implements MediaRecorder.OnErrorListener {

    /**
     * Read once when the class is loaded, so later changes to the shared selection config do not
     * affect it; it is the minimum length, in the same seconds as recordedSeconds, that
     * registerEventBus(true) accepts before submitting.
     */
    private static final int recordLimit = SelectionConfig.getInstance().cropMinDuration;
    @BindView(3057)
    CameraView mCameraView;
    @BindView(3366)
    ProgressBar progressBar;
    @BindView(3049)
    TextView btnRecord;
    @BindView(3198)
    ImageView ivFacing;
    @BindView(3199)
    ImageView ivFlash;
    @BindView(3533)
    TextView tvLimitTimeHint;
    @BindView(3535)
    TextView tvRecordHint;
    @BindView(3536)
    TextView tvRecordTime;
    @BindView(3383)
    RelativeLayout rlBottom;
    /**
     * Upper bound in seconds; initViews replaces it with the argument stored by newInstance,
     * falling back to 60.
     */
    private int maxDuration = 60;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * timerTask runs on that looper.
     */
    private Handler handler = new Handler();
    /**
     * Self-rescheduling tick: each run adds 0.1 s and posts itself again 100 ms later via
     * startTimer, so with maxDuration 60 it runs about 600 times before the else branch finishes
     * recording. Passing recordLimit hides the blinking hint; finishRecording removes pending
     * callbacks so no tick follows the last one.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(78495);
            if (recordedSeconds < maxDuration) {
                recordedSeconds += 0.1f;
                updateProgress(recordedSeconds);
                startTimer();
                if (isMaxDurationReached()) {
                    hideLimitHint();
                }
            } else {
                finishRecording();
                // Unselects the record button so the next tap starts a new recording, the same
                // state switchRecord leaves after a manual stop.
                updateRecordButton(true);
            }
            AppMethodBeat.o(78495);
        }
    };
    private CaptureListener callback;
    private int bottomHeight;
    private MediaRecorderManager recorder;
    /**
     * Elapsed recording time in seconds, advanced only by timerTask and set back to 0 by
     * registerEventBus.
     */
    private float recordedSeconds;
    /**
     * Absolute path of the current recording's file; cleared after a discard.
     */
    private String videoPath;

    /**
     * Stores maxDuration in the arguments Bundle under the key that initViews reads back.
     */
    public static RecordVideoFragment newInstance(int maxDuration) {
        AppMethodBeat.i(78543);
        Bundle args = new Bundle();
        RecordVideoFragment fragment = new RecordVideoFragment();
        args.putInt("maxDuration", maxDuration);
        fragment.setArguments(args);
        AppMethodBeat.o(78543);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return AlbumIds.Layout2.fragmentRecordVideo;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(78548);
        if (getArguments() != null) {
            maxDuration = getArguments().getInt("maxDuration", 60);
        }
        // initDimensions must run first because layoutBottomBar reads the bottomHeight it
        // computes.
        initDimensions();
        layoutBottomBar();
        AppMethodBeat.o(78548);
    }

    /**
     * Runtime permission checks exist only from API 23, so on older versions the install-time
     * grant is assumed and true is returned.
     */
    private boolean checkCameraPermission() {
        AppMethodBeat.i(78555);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = EnvironmentService.getInstance().getContext().checkSelfPermission(Manifest.permission.CAMERA);
            boolean bRet = (result == PackageManager.PERMISSION_GRANTED);
            AppMethodBeat.o(78555);
            return bRet;
        }
        AppMethodBeat.o(78555);
        return true;
    }

    /**
     * On API 23+ the preview starts only when CAMERA is granted and the view is bound, and a start
     * failure is reported and shown as a camera error. Below that, hasCamera probes the device
     * first, and an exception from start is not caught there.
     */
    @Override
    public void onResume() {
        AppMethodBeat.i(78573);
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraPermission() && mCameraView != null) {
                try {
                    mCameraView.start();
                } catch (Exception exception) {
                    ExceptionReporter.reportError("", exception.getMessage());
                    showCameraError();
                }
            } else {
                showCameraError();
            }
        } else if (hasCamera()) {
            if (mCameraView != null) {
                mCameraView.start();
            } else {
                showCameraError();
            }
        } else {
            showCameraError();
        }
        AppMethodBeat.o(78573);
    }

    /**
     * Probes availability by opening the default camera, round-tripping its parameters and
     * releasing it; any exception, including a failed open, yields false. The release frees the
     * device again before CameraView.start opens it.
     */
    public boolean hasCamera() {
        AppMethodBeat.i(78585);
        boolean openFlag = true;
        try {
            Camera camera = Camera.open(); // attempt to get a Camera instance
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            camera.release();
        } catch (Exception e) {
            openFlag = false;
        }
        AppMethodBeat.o(78585);
        return openFlag;
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(78592);
        super.onPause();
        // Stops the preview so the camera is freed while the fragment is in the background.
        mCameraView.stop();
        if (recorder != null) {
            recorder.release();
        }
        stopTimer();
        // With false, this stops and releases the recorder and zeroes the counter without
        // submitting or deleting the file.
        registerEventBus(false);
        resetState();
        AppMethodBeat.o(78592);
    }

    protected void initDimensions() {
        AppMethodBeat.i(78602);
        if (getActivity() instanceof CaptureListener) {
            callback = (CaptureListener) getActivity();
        }
        int progressHeight = getResources().getDimensionPixelSize(AlbumIds.dimen.progressHeight);
        int diff = getResources().getDimensionPixelSize(AlbumIds.dimen.topBarHeight);

        // Space left below the preview: screen height minus a width-sized area, the status bar,
        // the progress bar and the top bar, e.g. 1920 - 1080 - 60 - 10 - 100 = 670 px.
        int availableHeight = DensityUtils2.getScreenHeight() - DensityUtils2.getScreenWidth() -
                StatusBarHelper.getStatusBarHeight((Context) getActivity()) - progressHeight - diff;
        bottomHeight = availableHeight;
        AppMethodBeat.o(78602);
    }

    private void layoutBottomBar() {
        AppMethodBeat.i(78611);
        rlBottom.getLayoutParams().height = bottomHeight;
        int diff = getResources().getDimensionPixelSize(AlbumIds.dimen.progressHeight);
        // Centres the hint in the bar minus the progress height, e.g. (670 - 10) / 2 = 330 px.
        int topMargin = (bottomHeight - diff) / 2;
        RelativeLayout.LayoutParams recordHintParams = (RelativeLayout.LayoutParams) tvRecordHint.getLayoutParams();
        recordHintParams.topMargin = topMargin;
        AppMethodBeat.o(78611);
    }

    /**
     * Ends the current recorder and, when register is true, routes the file by length: at least
     * recordLimit seconds goes to submitVideo, anything shorter goes to discardRecording. The
     * counter is zeroed last, so either branch still sees the captured duration.
     */
    private void registerEventBus(boolean register) {
        AppMethodBeat.i(78622);
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        if (register) {
            if (isMaxDurationReached()) {
                submitVideo();
            } else {
                discardRecording();
            }
        }
        recordedSeconds = 0;
        AppMethodBeat.o(78622);
    }

    /**
     * True once the counter reaches the minimum recordLimit, not maxDuration; timerTask uses it to
     * hide the hint, and registerEventBus uses it to choose between submit and discard.
     */
    private boolean isMaxDurationReached() {
        return recordedSeconds >= recordLimit;
    }

    /**
     * Resets the UI and tells the user the clip was too short. It then deletes the file and clears
     * videoPath so the file cannot be submitted later.
     */
    private void discardRecording() {
        AppMethodBeat.i(78630);
        resetState();

        showTooShortHint();
        FileUtils.deleteFile(videoPath);
        videoPath = null;
        AppMethodBeat.o(78630);
    }

    private void showTooShortHint() {
        AppMethodBeat.i(78637);
        LuxToast.showIconFontDefault("" + recordLimit + "");
        AppMethodBeat.o(78637);
    }

    @OnClick(3196)
    public void back() {
        AppMethodBeat.i(78639);
        // The tap does nothing unless the host activity implements CaptureListener.
        if (callback == null) {
            AppMethodBeat.o(78639);
            return;
        }
        callback.onCancelled();
        AppMethodBeat.o(78639);
    }

    /**
     * The selected state of btnRecord marks an active recording. Passing the old state to
     * updateRecordButton flips it: stopping passes true and unselects the button, starting passes
     * false and selects it.
     */
    @OnClick(3049)
    public void switchRecord() {
        AppMethodBeat.i(78644);
        boolean recording = btnRecord.isSelected();
        if (recording) {
            finishRecording();
        } else {
            startRecording();
        }
        updateRecordButton(recording);
        AppMethodBeat.o(78644);
    }

    @OnClick(3198)
    public void toggleFacing() {
        AppMethodBeat.i(78650);
        int facing = mCameraView.getFacing();

        try {
            // Toggles between facing 0 and 1; any value other than 0 maps to 0.
            if (facing == 0) {
                mCameraView.setFacing(1);
            } else {
                mCameraView.setFacing(0);
            }
        } catch (Exception e) {
            showCameraError();
        }
        AppMethodBeat.o(78650);
    }

    @OnClick(3199)
    public void controlFlash() {
        AppMethodBeat.i(78664);
        try {
            // Cycles 3 -> 2 -> 0 -> 3 and leaves any other value as it is; the icon is then
            // refreshed from what the view reports.
            int flash = mCameraView.getFlash();
            if (flash == 3) {
                mCameraView.setFlash(2);
            } else if (flash == 2) {
                mCameraView.setFlash(0);
            } else if (flash == 0) {
                mCameraView.setFlash(3);
            }
            updateFlashIcon(mCameraView.getFlash());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(78664);
    }

    private void updateFlashIcon(int flash) {
        AppMethodBeat.i(78675);
        // Unrecognised modes keep the torch icon as the default.
        int resId = AlbumIds.Drawable.flashTorch;
        if (flash == 3) {
            resId = AlbumIds.Drawable.flashTorch;
        } else if (flash == 2) {
            resId = AlbumIds.Drawable.flashAuto;
        } else if (flash == 0) {
            resId = AlbumIds.Drawable.flashOff;
        }
        ivFlash.setImageResource(resId);
        AppMethodBeat.o(78675);
    }

    private void startRecording() {
        AppMethodBeat.i(78688);
        try {
            // Facing is locked while a recording runs; finishRecording or resetState enables it
            // again.
            ivFacing.setEnabled(false);
            File videoFile = VideoFileHelper.createVideoFile();
            videoPath = videoFile.getAbsolutePath();

            RecordConfig config = RecordConfig.create(videoPath);
            // The recorder writes from the camera the preview already holds, so the preview must
            // have started.
            recorder = new MediaRecorderManager(mCameraView.getCameraImpl(), config);
            recorder.start();

            startTimer();
            showLimitHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(78688);
    }

    private void finishRecording() {
        AppMethodBeat.i(78695);
        // The timer stops first so no further tick can change the counter while registerEventBus
        // decides on it.
        stopTimer();
        registerEventBus(true);
        ivFacing.setEnabled(true);
        hideLimitHint();
        AppMethodBeat.o(78695);
    }

    private void startTimer() {
        AppMethodBeat.i(78702);
        handler.postDelayed(timerTask, 100);
        AppMethodBeat.o(78702);
    }

    private void stopTimer() {
        AppMethodBeat.i(78704);
        handler.removeCallbacks(timerTask);
        AppMethodBeat.o(78704);
    }

    private void submitVideo() {
        AppMethodBeat.i(78713);
        if (TextUtils.isEmpty(videoPath)) {
            AppMethodBeat.o(78713);
            return;
        }
        if (callback != null) {
            CropParam cropParam = new CropParam();
            cropParam.videoPath = videoPath;
            // Seconds to milliseconds, truncated: 12.5 s gives 12500.
            cropParam.duration = (long) (recordedSeconds * 1000);
            callback.onCropParamReady(cropParam, true);
        }
        AppMethodBeat.o(78713);
    }

    private void updateProgress(float recordedSeconds) {
        AppMethodBeat.i(78722);
        tvRecordTime.setText(String.format("", recordedSeconds));
        // Scales seconds to the bar's range: with max 100 and maxDuration 60, 30 s gives (int)(30
        // * 100 / 60) = 50.
        int value = (int) (recordedSeconds * progressBar.getMax() / maxDuration);
        progressBar.setProgress(value);
        AppMethodBeat.o(78722);
    }

    private void resetState() {
        AppMethodBeat.i(78727);
        updateProgress(0);
        updateRecordButton(true);
        hideLimitHint();
        ivFacing.setEnabled(true);
        AppMethodBeat.o(78727);
    }

    private void updateRecordButton(boolean record) {
        AppMethodBeat.i(78736);
        // A record value of true means idle, so the button is unselected; false selects it to show
        // recording.
        btnRecord.setSelected(!record);

        String text = record ? "" : "";
        tvRecordHint.setText(text);
        AppMethodBeat.o(78736);
    }

    /**
     * A recorder error ends the recording through registerEventBus(false). The recorder is stopped
     * and released and the counter zeroed, with neither submit nor discard.
     */
    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        AppMethodBeat.i(78739);
        registerEventBus(false);
        AppMethodBeat.o(78739);
    }

    private void showLimitHint() {
        AppMethodBeat.i(78744);
        tvLimitTimeHint.setText("" + recordLimit + "");
        tvLimitTimeHint.setVisibility(View.VISIBLE);
        // Fades between 20% and full opacity over each second and reverses forever until
        // hideLimitHint clears it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        tvLimitTimeHint.startAnimation(alphaAnimation);
        AppMethodBeat.o(78744);
    }

    private void hideLimitHint() {
        AppMethodBeat.i(78749);
        // The animation repeats without end, so it is cleared before the view is hidden.
        tvLimitTimeHint.clearAnimation();
        tvLimitTimeHint.setVisibility(View.GONE);
        AppMethodBeat.o(78749);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(78753);
        super.onDestroyView();
        // Stops ticks that would otherwise touch views after they are torn down.
        stopTimer();
        registerEventBus(false);

        AppMethodBeat.o(78753);
    }
}
