/*
 * Shows a dialog where the user holds a button to record a voice clip, plays it back, and submits
 * its path and length through RecordListener. A press asks for microphone permission and starts
 * the AudioController; releasing the button or reaching maxDuration stops it. A Handler drives
 * one-second counters for recording and for playback, and a CountDownTimer fills the progress bar
 * every 50 ms. The timer text view's tag carries the recorded length between these paths.
 */
package com.bx.core.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.core.R2;
import com.bx.core.analytics.AnalyticsReporter;
import com.bx.core.bean.CertSubItem;
import com.bx.core.media.AudioController;
import com.bx.core.utils.TimeFormatter;
import com.mt.repository.base.BaseDialogFragment;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;

import java.util.concurrent.TimeUnit;

import permission.request.PermissionRequester;
import app.toast.LuxToast;

/**
 * The completion callback only restores the play button, and the click callback serves the cancel,
 * play and submit buttons.
 */
public class VoiceRecordDialog extends BaseDialogFragment implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * 录音回调
     */
    public interface RecordListener {
        /**
         * 录音结束
         *
         * @param url 返回音频地址
         */
        void onSubmitted(String url, int audioLength);

        /**
         * 取消录音
         */
        void onDismissed();
    }

    private static final int UPDATE_TIME = 1018;
    private static final int UPDATE_PLAY_TIME = 1019;
    private static final int TIME_INTERVAL = 1000;
    private static final String EVENT_ID_SKILL_ENTER_RECORD = "event_SkillEnterRcord";
    private ImageView recordButton;
    private TextView hintText;
    /**
     * Its tag holds the recorded length in whole seconds, read by getRecordedSeconds and
     * advancePlaybackTime. Playback changes only its text, never the tag.
     */
    private TextView timerText;
    private TextView submitButton;
    private TextView playButton;
    private TextView durationHintText;
    private ProgressBar progressBar;
    AudioController recorder;
    RecordListener listener;
    /**
     * Recording limit in seconds. onActivityCreated replaces it with the audio_duration argument
     * only when that is positive, so zero or negative keeps 15.
     */
    private int maxDuration = 15;

    private CountDownTimer countDownTimer;
    private CertSubItem certItem;
    private int elapsedSeconds = 0; // 录音已进行时间
    private int playedSeconds = 0; // 试听录音已播放时间

    /**
     * Messages are dropped once the host activity is gone or finishing, so late ticks never touch
     * the views of a closing screen.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (what) {
                case UPDATE_TIME:
                    advanceCountdown();
                    break;
                case UPDATE_PLAY_TIME:
                    advancePlaybackTime();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Count of 50 ms CountDownTimer ticks, used directly as the progress bar value. startCountdown
     * zeroes it, and onFinish clears it after snapping the bar to its maximum.
     */
    private int progress;

    private void setProgress(int i) {
        if (this.progressBar == null) {
            return;
        }
        this.progressBar.setProgress(i);
    }

    public VoiceRecordDialog() {
    }

    public static VoiceRecordDialog newInstance() {
        return new VoiceRecordDialog();
    }

    public static VoiceRecordDialog newInstanceWithDuration(int audioDuration) {
        VoiceRecordDialog fragment = new VoiceRecordDialog();
        Bundle args = new Bundle();
        args.putInt("audio_duration", audioDuration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before content is attached, so it comes ahead of
        // inflating. Back and outside touches cannot close the dialog.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);

        this.getDialog().getWindow().setBackgroundDrawableResource(R2.DrawableIds.dialogBackground);
        View view = inflater.inflate(R2.LayoutRes.dialogVoiceRecord, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        this.recordButton = view.findViewById(R2.IdRes.recordButton);
        this.hintText = view.findViewById(R2.IdRes.hintText);
        this.timerText = view.findViewById(R2.IdRes.timerText);
        this.submitButton = view.findViewById(R2.IdRes.submitButton);
        this.playButton = view.findViewById(R2.IdRes.playButton);
        this.durationHintText = view.findViewById(R2.IdRes.durationHintText);
        this.progressBar = view.findViewById(R2.IdRes.progressBar);
        ImageView cancelButton = view.findViewById(R2.IdRes.cancelButton);
        playButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        hintText.setText("长按录音");
        this.timerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whenever the timer text becomes exactly 00:00, the progress bar is cleared.
                if (s != null && "00:00".equals(s.toString())) {
                    setProgress(0);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (DensityUtils2.getScreenWidth() * 0.85);
            window.setWindowAnimations(R2.StyleRes.dialogAnimation);
        }
        if (getArguments() != null) {
            int audioDuration = getArguments().getInt("audio_duration");
            // certItem may stay null; stopRecording then reports an empty id.
            this.certItem = (CertSubItem) getArguments().getSerializable("intent_params_1");
            this.maxDuration = audioDuration <= 0 ? 15 : audioDuration;
            updateDurationHint();
        }
        recorder = new AudioController(getActivity());
        recorder.setOnCompletionListener(this);
        // When playback starts, the playback counter is shown and scheduled, and the button gets
        // its playing background. A false result changes neither.
        recorder.setOnPlayListener(result -> {
            if (result) {
                tickTimer();
                playButton.setBackgroundResource(R2.DrawableIds.playingBackground);
            }
            return false;
        });
        // Must run after maxDuration is settled so the bar's maximum and the timer length match
        // the limit.
        resetTimer();

        recordButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    requestRecordPermission();
                    break;
                case MotionEvent.ACTION_UP:
                    stopRecording();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    private void resetTimer() {
        this.setProgress(progress);
        // The bar counts 50 ms steps. For example, 15 s gives round(15000 / 50) = 300 steps,
        // matching the timer's tick interval below.
        final int maxProgress = Math.round(TimeUnit.SECONDS.toMillis(maxDuration) / 50.0f);
        this.progressBar.setMax(maxProgress);
        cancelTimer();
        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(maxDuration), 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer can skip ticks, so the bar may fall short until onFinish snaps it
                // to the maximum.
                progress++;
                setProgress(progress);
            }

            @Override
            public void onFinish() {
                setProgress(maxProgress);
                progress = 0;
            }
        };
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopCountdown();
        super.onDestroy();
    }

    private void stopRecording() {
        // Releasing the button without an active recording does nothing, for example after
        // permission was refused or after the limit already stopped it.
        if (!recorder.isRecording()) {
            return;
        }
        // Stopping the counters first means no later UPDATE_TIME tick changes the tag. The tag
        // then holds the final length used by the report and by the length check.
        stopCountdown();
        recorder.stopRecord();
        int recordedSeconds = getRecordedSeconds();
        updateUiState();

        AnalyticsReporter.report(
                "page_ApplyGodSkill",
                EVENT_ID_SKILL_ENTER_RECORD,
                certItem == null ? "" : certItem.id,
                String.valueOf(recordedSeconds)
        );
    }

    private void requestRecordPermission() {
        if (recorder.hasRecordFile()) {
            recorder.clearRecord();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            PermissionRequester.INSTANCE
                    .requestRecordAudioWithResult(getActivity(), "bxNormal",
                            (granted, nover) -> {
                                if (granted) {
                                    // beginRecording only queues the first UPDATE_TIME message.
                                    // updateUiState runs before that message is handled, so its
                                    // reset of elapsedSeconds to 0 does not disturb the count.
                                    if (recorder.startRecord()) {
                                        beginRecording();
                                        updateUiState();
                                    } else {
                                        LuxToast.showIconFontDefault(
                                                ColorUtils.getString(R2.StringRes.recordStartFailed)
                                        );
                                    }
                                } else if (nover) {
                                    LuxToast.showIconFontDefault("请开启录音权限");
                                }
                                return null;
                            });
        }
    }

    private void updateUiState() {
        if (recorder.hasRecordFile()) {
            if (isLongEnough()) {
                this.hintText.setText("重新录音");
                showPlayControls();
                updateDurationHint();
            } else {
                // Clips under 5 seconds are discarded with a message, and the state is checked
                // again. The recursion ends only once hasRecordFile reports false.
                recorder.discardRecord("录音最短需5s哦");
                updateUiState();
            }
        } else if (recorder.isRecording()) {
            elapsedSeconds = 0;
            resetTimeDisplay();
            this.hintText.setText("录音中");
            hidePlayControls();
            updateDurationHint();
        } else {
            elapsedSeconds = 0;
            resetTimeDisplay();
            this.hintText.setText("长按录音");
            hidePlayControls();
            updateDurationHint();
        }
    }

    private void updateDurationHint() {
        this.durationHintText.setText(getString(R2.StringRes.maxDurationHint, maxDuration));
    }

    private void showPlayControls() {
        this.playButton.setVisibility(View.VISIBLE);
        this.submitButton.setVisibility(View.VISIBLE);
    }

    private void hidePlayControls() {
        this.playButton.setVisibility(View.GONE);
        this.submitButton.setVisibility(View.GONE);
    }

    /**
     * Unboxes the tag, so beginRecording or resetTimeDisplay must have set it first; a null tag
     * throws.
     */
    private int getRecordedSeconds() {
        return (int) timerText.getTag();
    }

    private boolean isLongEnough() {
        return getRecordedSeconds() >= 5;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playButton.setBackgroundResource(R2.DrawableIds.playBackground);
    }

    @Override
    public void onDestroyView() {
        // Removing pending UPDATE_TIME ticks before release keeps advanceCountdown from calling
        // stopRecord on a released recorder.
        stopCountdown();
        recorder.release();
        setProgress(0);
        super.onDestroyView();
    }

    private void beginRecording() {
        elapsedSeconds = 0;
        timerText.setTag(elapsedSeconds);
        // Sends the first tick at once so 0 is shown immediately; advanceCountdown then
        // reschedules itself.
        handler.sendEmptyMessage(UPDATE_TIME);
        startCountdown();
    }

    private void startCountdown() {
        progress = 0;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * The timer is cancelled but kept, so startCountdown can start it again for the next
     * recording.
     */
    private void stopCountdown() {
        handler.removeMessages(UPDATE_TIME);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void tickTimer() {
        timerText.setText(TimeFormatter.formatSeconds(playedSeconds));
        handler.sendEmptyMessageDelayed(UPDATE_PLAY_TIME, TIME_INTERVAL);
    }

    private void cancelTimeTick() {
        handler.removeMessages(UPDATE_PLAY_TIME);
    }

    private void resetTimeDisplay() {
        timerText.setTag(elapsedSeconds);
        timerText.setText(TimeFormatter.formatSeconds(elapsedSeconds));
    }

    /**
     * The tag is written before elapsedSeconds grows, so it holds whole seconds elapsed. With a 15
     * s limit, ticks at 0 to 14 s show 0 to 14. The tick at 15 s finds elapsedSeconds equal to the
     * limit, shows 15 and stops recording.
     */
    private void advanceCountdown() {
        if (elapsedSeconds < maxDuration) {
            resetTimeDisplay();
            handler.sendEmptyMessageDelayed(UPDATE_TIME, TIME_INTERVAL);
            elapsedSeconds++;
        } else if (elapsedSeconds == maxDuration) {
            stopCountdown();
            resetTimeDisplay();
            recorder.stopRecord();
            updateUiState();
        }
    }

    /**
     * Counts playback up to the length in the tag. For a 7 s clip it shows 1 to 7 over seven
     * seconds. The next tick then resets playedSeconds to 0 and stops.
     */
    private void advancePlaybackTime() {
        int recordedSeconds = (int) this.timerText.getTag();
        if (playedSeconds < recordedSeconds) {
            playedSeconds++;
            timerText.setText(TimeFormatter.formatSeconds(playedSeconds));
            handler.sendEmptyMessageDelayed(UPDATE_PLAY_TIME, TIME_INTERVAL);
        } else {
            playedSeconds = 0;
            cancelTimeTick();
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.IdRes.cancelButton) {
            if (listener != null) {
                listener.onDismissed();
            }
            dismiss();
        } else if (id == R2.IdRes.playButton) {
            resetPlayback();
        } else if (id == R2.IdRes.submitButton) {
            submitRecording();
        }
    }

    /**
     * A false result from togglePlay is treated as stopped playback, so the playback counter and
     * button background are reset.
     */
    private void resetPlayback() {
        if (!recorder.togglePlay()) {
            cancelTimeTick();
            playedSeconds = 0;
            playButton.setBackgroundResource(R2.DrawableIds.playBackground);
        }
    }

    /**
     * Sends the recorder's path with the length from the tag, then dismisses. The listener is
     * optional.
     */
    public void submitRecording() {
        if (listener != null) {
            listener.onSubmitted(recorder.getRecordPath(), getRecordedSeconds());
        }
        dismiss();
    }
}
