/*
 * Records a video clip from a camera preview, with a limit on its length, and hands a long enough
 * clip to the hosting activity. newInstance stores the maximum length in the arguments, and
 * initViews reads it and sizes the bottom panel. onResume starts the camera preview, and onPause
 * and onDestroyView stop it. The record button's selected state drives the cycle: startRecording
 * creates a file and recorder and starts a 100 ms timer that adds to recordedSeconds.
 * stopRecording, reached by a second tap or when the timer hits the limit, passes clips of at
 * least 3 s to PickCallback.onCropped and deletes shorter ones.
 */
package com.bx.album.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.toast.LuxToast;
import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.R2;
import com.bx.album.ResourceIds;
import com.bx.album.ui.CropParam;
import com.bx.album.ui.PickCallback;
import com.bx.core.base.LegacyBaseFragment;
import com.bx.core.media.VideoFile;
import com.bx.core.utils.FileUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.record.CameraView;
import com.velvatra.android.record.MediaRecorderManager;
import com.velvatra.android.record.RecordConfig;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

public class RecordVideoFragment extends LegacyBaseFragment implements MediaRecorder.OnErrorListener {
  @BindView(R2.id.rl_bottom)
  RelativeLayout rlBottom;
  @BindView(R2.id.camera_view)
  CameraView mCameraView;
  @BindView(R2.id.btn_record)
  TextView btnRecord;
  @BindView(R2.id.iv_flash)
  ImageView ivFlash;
  @BindView(R2.id.iv_facing)
  ImageView ivFacing;
  @BindView(R2.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R2.id.tv_limit_time_hint)
  TextView tvLimitTimeHint;
  @BindView(R2.id.tv_record_time)
  TextView tvRecordTime;
  @BindView(R2.id.tv_record_hint)
  TextView tvRecordHint;
  private PickCallback host;
  /**
   * Maximum length in seconds; initViews replaces it with the "maxDuration" argument, falling back
   * to 60.
   */
  private int maxDuration = 60;
  private String videoPath;
  /**
   * Bottom panel height in pixels, computed in initSizes and applied in initBottomLayout.
   */
  private int recordHeight;
  private MediaRecorderManager videoRecorder;

  public RecordVideoFragment() {
    AppMethodBeat.i(32358);
    AppMethodBeat.o(32358);
  }

  public static RecordVideoFragment newInstance(int maxDuration) {
    AppMethodBeat.i(32364);
    Bundle arg = new Bundle();
    final RecordVideoFragment fragment = new RecordVideoFragment();
    arg.putInt("maxDuration", maxDuration);
    fragment.setArguments(arg);
    AppMethodBeat.o(32364);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return ResourceIds.Layout.RECORD_VIDEO;
  }

  @Override
  protected void initViews() {
    AppMethodBeat.i(32368);
    if (getArguments() != null) {
      maxDuration = getArguments().getInt("maxDuration", 60);
    }
    // initSizes must run first because initBottomLayout reads recordHeight.
    initSizes();
    initBottomLayout();
    AppMethodBeat.o(32368);
  }

  private boolean hasCameraPermission() {
    AppMethodBeat.i(32373);
    boolean hasCamera = true;
    // Below Android M, permissions are granted at install, so the check is skipped and the result
    // is true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      hasCamera = (EnvironmentService.getInstance().getContext()
              .checkSelfPermission(Manifest.permission.CAMERA)
              == PackageManager.PERMISSION_GRANTED);
    }
    AppMethodBeat.o(32373);
    return hasCamera;
  }

  @Override
  public void onResume() {
    AppMethodBeat.i(32385);
    super.onResume();
    // On M and later the runtime permission decides; earlier versions probe the camera with
    // isCameraAvailable instead. Any exception from start is reported with the camera-error toast
    // rather than crashing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!hasCameraPermission() || mCameraView == null) {
        onCameraUnavailable();
      } else {
        try {
          mCameraView.start();
        } catch (Exception exception) {
          onCameraUnavailable();
        }
      }
    } else {
      if (!isCameraAvailable() || mCameraView == null) {
        onCameraUnavailable();
      } else {
        try {
          mCameraView.start();
        } catch (Exception exception) {
          onCameraUnavailable();
        }
      }
    }
    AppMethodBeat.o(32385);
  }

  public boolean isCameraAvailable() {
    AppMethodBeat.i(32388);
    boolean isCameraAvailable = false;
    Camera camera = null;
    try {
      // Opens the default camera and writes its parameters back as a probe. The camera is released
      // on both the success and failure paths, so it is free when CameraView starts.
      camera = Camera.open();
      Camera.Parameters params = camera.getParameters();
      camera.setParameters(params);
      camera.release();
      isCameraAvailable = true;
    } catch (Exception e) {
      if (camera != null) {
        camera.release();
      }
    }
    AppMethodBeat.o(32388);
    return isCameraAvailable;
  }

  @Override
  public void onPause() {
    AppMethodBeat.i(32390);
    super.onPause();
    // Stops the preview, releases the recorder and timer, then discards the session without
    // handing off a clip, and returns the UI to the idle state.
    mCameraView.stop();
    if (null != videoRecorder) {
      videoRecorder.release();
    }
    stopTimer();
    setEventBusRegistered(false);
    resetUi();
    AppMethodBeat.o(32390);
  }

  protected void initSizes() {
    AppMethodBeat.i(32397);
    if (getActivity() instanceof PickCallback) {
      host = (PickCallback) getActivity();
    }
    int recordSize = getResources().getDimensionPixelSize(ResourceIds.Dimens.RECORD_BUTTON_SIZE);
    int barHeight = getResources().getDimensionPixelSize(ResourceIds.Dimens.BOTTOM_BAR_HEIGHT);
    // Screen height minus the system bars, the record button and the bottom bar, for example 2340
    // - 126 - 72 - 200 - 150 = 1792.
    recordHeight = DensityUtils2.getScreenHeight()
            - DensityUtils2.getNavigationBarHeight()
            - StatusBarHelper.getStatusBarHeight(getActivity())
            - recordSize - barHeight;
    AppMethodBeat.o(32397);
  }

  private void initBottomLayout() {
    AppMethodBeat.i(32402);
    rlBottom.getLayoutParams().height = recordHeight;
    int recordSize = getResources().getDimensionPixelSize(ResourceIds.Dimens.RECORD_BUTTON_SIZE);
    // Centers the hint in the space left beside the button: with 1792 and 200 the top margin is
    // (1792 - 200) / 2 = 796.
    int hintMargin = (recordHeight - recordSize) / 2;
    ((RelativeLayout.LayoutParams) tvRecordHint.getLayoutParams()).topMargin = hintMargin;
    AppMethodBeat.o(32402);
  }

  // Stops and releases the recorder; when finishing, keeps the clip if long enough, otherwise discards it
  private void setEventBusRegistered(boolean isRecordFinish) {
    AppMethodBeat.i(32406);
    if (null != videoRecorder) {
      videoRecorder.stop();
      videoRecorder.release();
    }
    if (isRecordFinish) {
      // Clips shorter than 3 s are deleted with a toast; longer ones go to the host.
      if (reachedMinDuration()) {
        navigateToCrop();
      } else {
        discardRecord();
      }
    }
    // Zeroed only after the decision, because navigateToCrop reads recordedSeconds to fill in the
    // duration.
    recordedSeconds = 0.0f;
    AppMethodBeat.o(32406);
  }

  private boolean reachedMinDuration() {
    return recordedSeconds >= 3.0f;
  }

  private void discardRecord() {
    AppMethodBeat.i(32411);
    resetUi();
    showToast();
    // Clearing videoPath makes any later navigateToCrop return early.
    FileUtils.deleteFilePath(videoPath);
    videoPath = null;
    AppMethodBeat.o(32411);
  }

  private void onCameraUnavailable() {
    LuxToast.showIconFontDefault(getString(ResourceIds.Strings.CAMERA_ERROR));
  }

  private void showToast() {
    AppMethodBeat.i(32414);
    LuxToast.showIconFontDefault(getString(ResourceIds.Strings.RECORD_TOO_SHORT));
    AppMethodBeat.o(32414);
  }

  @OnClick(R2.id.iv_back)
  public void back() {
    AppMethodBeat.i(32418);
    // Without a PickCallback host, the back tap does nothing.
    if (host == null) {
      AppMethodBeat.o(32418);
      return;
    }
    host.onCancel();
    AppMethodBeat.o(32418);
  }

  @OnClick(R2.id.btn_record)
  public void switchRecord() {
    AppMethodBeat.i(32421);
    // A selected button means recording is in progress. updateRecordButton flips it: an unselected
    // button becomes selected with the stop label, and startRecording follows.
    boolean isRecording = btnRecord.isSelected();
    updateRecordButton(isRecording);
    if (isRecording) {
      stopRecording();
    } else {
      startRecording();
    }
    AppMethodBeat.o(32421);
  }

  @OnClick(R2.id.iv_facing)
  public void toggleFacing() {
    AppMethodBeat.i(32425);
    // Swaps facing between values 0 and 1; any other value becomes 0.
    if (mCameraView.getFacing() == 0) {
      mCameraView.setFacing(1);
    } else {
      mCameraView.setFacing(0);
    }
    AppMethodBeat.o(32425);
  }

  @OnClick(R2.id.iv_flash)
  public void controlFlash() {
    AppMethodBeat.i(32433);
    int flash = mCameraView.getFlash();
    // Cycles the flash through 3, 2, 0 and back to 3; any other value is left unchanged. The icon
    // is then read back from the view.
    if (flash == 3) {
      mCameraView.setFlash(2);
    } else if (flash == 2) {
      mCameraView.setFlash(0);
    } else if (flash == 0) {
      mCameraView.setFlash(3);
    }
    updateFlashIcon(mCameraView.getFlash());
    AppMethodBeat.o(32433);
  }

  private void updateFlashIcon(int flash) {
    AppMethodBeat.i(32439);
    // Values with no match keep the FLASH_AUTO icon.
    int drawableId = ResourceIds.Drawables.FLASH_AUTO;
    if (flash == 3) {
      drawableId = ResourceIds.Drawables.FLASH_AUTO;
    } else if (flash == 2) {
      drawableId = ResourceIds.Drawables.FLASH_ON;
    } else if (flash == 0) {
      drawableId = ResourceIds.Drawables.FLASH_OFF;
    }
    ivFlash.setImageResource(drawableId);
    AppMethodBeat.o(32439);
  }

  private void startRecording() {
    AppMethodBeat.i(32449);
    try {
      // Switching cameras is disabled while recording; stopRecording and resetUi enable it again.
      ivFacing.setEnabled(false);
      videoPath = VideoFile.createVideoFile().getAbsolutePath();
      RecordConfig config = RecordConfig.create(videoPath);
      // The recorder uses the CameraView's camera implementation, so the preview must already have
      // started in onResume.
      videoRecorder = new MediaRecorderManager(mCameraView.getCameraImpl(), config);
      videoRecorder.start();
      startTimer();
      showLimitHint();
    } catch (Exception e) {
      // On failure the UI is reset and an error is shown. Timer and hint stay off, though videoPath
      // may already be set.
      e.printStackTrace();
      resetUi();
      onCameraUnavailable();
    }
    AppMethodBeat.o(32449);
  }

  private void stopRecording() {
    AppMethodBeat.i(32452);
    stopTimer();
    setEventBusRegistered(true);
    ivFacing.setEnabled(true);
    hideLimitHint();
    AppMethodBeat.o(32452);
  }


  private void startTimer() {
    AppMethodBeat.i(32456);
    // Posts one tick after 100 ms; timerTask reposts itself, which keeps the loop running until
    // stopTimer removes the pending tick.
    handler.postDelayed(timerTask, 100);
    AppMethodBeat.o(32456);
  }

  private void stopTimer() {
    AppMethodBeat.i(32460);
    handler.removeCallbacks(timerTask);
    AppMethodBeat.o(32460);
  }

  private void navigateToCrop() {
    AppMethodBeat.i(32464);
    // An empty path means the clip was discarded or never created, so nothing is handed off.
    if (TextUtils.isEmpty(videoPath)) {
      AppMethodBeat.o(32464);
      return;
    }
    if (host != null) {
      CropParam param = new CropParam();
      param.videoPath = videoPath;
      // The seconds are turned into milliseconds before the cast, so 4.7 s gives 4700 ms.
      param.duration = (long) (recordedSeconds * 1000);
      host.onCropped(param, true);
    }
    AppMethodBeat.o(32464);
  }

  private void updateProgress(float recordedSeconds) {
    AppMethodBeat.i(32469);
    tvRecordTime.setText(String.format("%.1fs", recordedSeconds));
    // Scales elapsed seconds to the bar's range: 15 s with a maximum of 100 and a 60 s limit gives
    // progress 25.
    int progress = (int) (recordedSeconds * progressBar.getMax() / maxDuration);
    progressBar.setProgress(progress);
    AppMethodBeat.o(32469);
  }

  private void resetUi() {
    AppMethodBeat.i(32472);
    updateProgress(0.0f);
    // Passing true deselects the button and shows the record label, which is the idle state.
    updateRecordButton(true);
    hideLimitHint();
    ivFacing.setEnabled(true);
    AppMethodBeat.o(32472);
  }

  private void updateRecordButton(boolean isRecording) {
    AppMethodBeat.i(32479);
    btnRecord.setSelected(!isRecording);
    @StringRes int labelResId = isRecording ? ResourceIds.Strings.TAP_TO_RECORD : ResourceIds.Strings.TAP_TO_STOP;
    String label = getString(labelResId);
    tvRecordHint.setText(label);
    AppMethodBeat.o(32479);
  }

  private float recordedSeconds;
  /**
   * Created when the fragment is constructed, so ticks run on the Looper of the constructing
   * thread.
   */
  private Handler handler = new Handler();
  // Ticks every 100 ms while recording; stops automatically at the maximum duration
  private Runnable timerTask = new Runnable() {
    @Override
    public void run() {
      AppMethodBeat.i(32337);
      // Below the limit, each tick adds 0.1 s, refreshes the progress and schedules the next tick,
      // so a 60 s limit takes about 600 ticks. At the limit, recording stops as if tapped, and
      // updateRecordButton(true) restores the idle button that no click has flipped.
      if (recordedSeconds < maxDuration) {
        recordedSeconds += 0.1f;
        updateProgress(recordedSeconds);
        startTimer();
        // Past 3 s the clip is long enough, so the pulsing limit hint is removed.
        if (reachedMinDuration()) {
          hideLimitHint();
        }
      } else {
        stopRecording();
        updateRecordButton(true);
      }
      AppMethodBeat.o(32337);
    }
  };

  @Override
  public void onError(MediaRecorder mr, int what, int extra) {
    AppMethodBeat.i(32481);
    // A recorder error stops and releases the recorder without handing off or deleting the clip.
    setEventBusRegistered(false);
    AppMethodBeat.o(32481);
  }

  private void showLimitHint() {
    AppMethodBeat.i(32485);
    tvLimitTimeHint.setVisibility(View.VISIBLE);
    // Pulses the hint's alpha between 0.2 and 1 every second, reversing direction, until
    // hideLimitHint clears the animation.
    AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
    anim.setDuration(1000);
    anim.setInterpolator(new LinearInterpolator());
    anim.setRepeatCount(Animation.INFINITE);
    anim.setRepeatMode(Animation.REVERSE);
    tvLimitTimeHint.startAnimation(anim);
    AppMethodBeat.o(32485);
  }

  private void hideLimitHint() {
    AppMethodBeat.i(32487);
    tvLimitTimeHint.clearAnimation();
    tvLimitTimeHint.setVisibility(View.GONE);
    AppMethodBeat.o(32487);
  }

  @Override
  public void onDestroyView() {
    AppMethodBeat.i(32488);
    super.onDestroyView();
    // The timer stops first, so no tick touches views after they are destroyed; then the session
    // ends without a handoff.
    this.stopTimer();
    this.setEventBusRegistered(false);
    AppMethodBeat.o(32488);
  }


}
