/*
 * Pairs Android audio focus with pause and resume actions sent to the audio service's active
 * device. Call init first: it fetches the system AudioManager and creates the shared focus
 * listener. Until both exist, isReady is false, requestFocus returns 0 without asking the system,
 * and abandonFocus skips the system call. requestFocus can pause all audio first, then requests
 * transient focus. It uses the stream-based API up to SDK O and an AudioFocusRequest above O.
 * abandonFocus releases focus the same way and can resume. Pause and resume go through sendAction,
 * which posts work to the main thread only when the active device implements AudioDeviceListener.
 */
package com.bx.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioCallback;
import com.velvatra.android.audioservice.AudioDevice;
import com.velvatra.android.audioservice.AudioDeviceListener;
import com.velvatra.android.audioservice.AudioDeviceManager;

/**
 * 用于处理多音频同时播放的焦点切换。
 */
public class AudioFocusManager {

    /**
     * Bound to the main looper, so dispatchAction runs on the UI thread whichever thread calls
     * sendAction.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static AudioManager audioManager;
    /**
     * Holds the last request built above SDK O so abandonFocus can release that same object; while
     * it is null, abandonFocus skips the release on those levels.
     */
    private static AudioFocusRequest focusRequest;
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * Repeated calls keep the first AudioManager and listener; the context is used only for the
     * system service lookup.
     */
    public static void init(Context context) {
        AppMethodBeat.i(10313);
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };
        }
        AppMethodBeat.o(10313);
    }

    public static boolean isReady() {
        return audioManager != null && focusListener != null;
    }

    /**
     * 申请音频焦点，并暂停当前SDK正在播放的其他音频（异步调用）
     */
    public static int requestFocus() {
        AppMethodBeat.i(10316);
        int requestFocus = requestFocus(true);
        AppMethodBeat.o(10316);
        return requestFocus;
    }

    /**
     * 申请音频焦点。
     *
     * @param isAbortOthers 是否暂停当前SDK正在播放的其他音频
     */
    public static int requestFocus(boolean isAbortOthers) {
        AppMethodBeat.i(10319);
        int requestFocus = requestFocus(isAbortOthers, null);
        AppMethodBeat.o(10319);
        return requestFocus;
    }

    /**
     * 申请音频焦点。
     *
     * @param isAbortOthers 是否暂停当前SDK正在播放的其他音频
     */
    public static int requestFocus(boolean isAbortOthers, final ResultCallback callback) {
        AppMethodBeat.i(10328);

        // 暂停当前正在播放的音频
        if (isAbortOthers) {
            // pauseAll only posts the pause, so the focus request below runs before the pause is
            // dispatched. If no listener device is active, the callback fires right away with code
            // 0.
            pauseAll(callback);
        }

        // 适配SDK版本，申请音频焦点。
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            if (isReady()) {
                // The AudioManager result constant is returned unchanged.
                int requestAudioFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                AppMethodBeat.o(10328);
                return requestAudioFocus;
            }
        } else {
            if (isReady()) {
                // A new request is built on every call and replaces the stored one, so
                // abandonFocus releases only the most recent request.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build()
                        )
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
                int requestAudioFocus = audioManager.requestAudioFocus(focusRequest);
                AppMethodBeat.o(10328);
                return requestAudioFocus;
            }
        }
        AppMethodBeat.o(10328);
        // 0 equals AudioManager.AUDIOFOCUS_REQUEST_FAILED, so callers see an uninitialised manager
        // as a refused request.
        return 0;
    }

    /**
     * 放弃音频焦点，并恢复当前SDK被暂停的音频（异步调用）
     */
    public static void abandonFocus() {
        AppMethodBeat.i(10331);
        abandonFocus(true);
        AppMethodBeat.o(10331);
    }

    /**
     * @param isResume 是否恢复当前SDK被暂停的音频
     */
    public static void abandonFocus(boolean isResume) {
        AppMethodBeat.i(10333);
        abandonFocus(isResume, null);
        AppMethodBeat.o(10333);
    }

    /**
     * @param isResume 是否恢复当前SDK被暂停的音频
     */
    public static void abandonFocus(boolean isResume, final ResultCallback callback) {
        AppMethodBeat.i(10337);
        if (isReady()) {
            // 放弃音频焦点
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O
                    && focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        }

        // 恢复播放当前SDK被暂停的其他音频
        if (isResume) {
            // Resuming does not depend on isReady, so it is still sent after a skipped release.
            resumeAll(callback);
        }
        AppMethodBeat.o(10337);
    }

    /**
     * 暂停当前正在播放的音频（异步调用）。
     */
    public static boolean pauseAll() {
        AppMethodBeat.i(10340);
        boolean pauseAll = pauseAll((ResultCallback) null);
        AppMethodBeat.o(10340);
        return pauseAll;
    }

    /**
     * 暂停当前正在播放的音频（异步调用）。
     */
    public static boolean pauseAll(final ResultCallback callback) {
        AppMethodBeat.i(10345);

        boolean sendAction = sendAction(ActionType.PAUSE_ALL, callback);
        AppMethodBeat.o(10345);
        return sendAction;
    }

    /**
     * 恢复当前被暂停的音频（异步调用）。
     */
    public static boolean resumeAll() {
        AppMethodBeat.i(10346);
        boolean sendAction = sendAction(ActionType.RESUME_ALL, null);
        AppMethodBeat.o(10346);
        return sendAction;
    }

    /**
     * 恢复当前被暂停的音频（异步调用）。
     */
    public static boolean resumeAll(final ResultCallback callback) {
        AppMethodBeat.i(10349);
        boolean sendAction = sendAction(ActionType.RESUME_ALL, callback);
        AppMethodBeat.o(10349);
        return sendAction;
    }

    /**
     * 执行动作
     *
     * @param action 动作类型
     */
    public static boolean sendAction(final ActionType action, final ResultCallback callback) {
        AppMethodBeat.i(10368);
        // The action is dispatched only if the active device also implements AudioDeviceListener;
        // any other device, or none, takes the else branch.
        AudioDevice activeDevice = AudioDeviceManager.getInstance().getActiveDevice();
        if (activeDevice instanceof AudioDeviceListener) {
            final AudioDevice finalActiveDevice = activeDevice;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchAction(finalActiveDevice, action, callback);
                }
            });
            AppMethodBeat.o(10368);
            // true means the action was posted to the main thread, not that the device has handled
            // it.
            return true;
        } else {
            if (callback != null) {
                // The callback runs synchronously on the caller's thread with code 0 and an empty
                // message.
                callback.onResult(0, "", action);
            }
            AppMethodBeat.o(10368);
            return false;
        }
    }

    private static void dispatchAction(AudioDevice activeDevice, ActionType action, final ResultCallback callback) {
        AppMethodBeat.i(10374);
        ((AudioDeviceListener) activeDevice).attachCallback(new AudioCallback() {

        });
        AppMethodBeat.o(10374);
    }

    /**
     * The action passed to sendAction is handed back, so one callback can serve pause and resume.
     */
    public interface ResultCallback {
        void onResult(int code, String message, ActionType action);
    }
}
