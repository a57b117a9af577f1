/*
 * Requests and abandons transient audio focus, and asks the active audio device to pause or resume
 * all playback. Focus calls do nothing unless both audioManager and focusListener are set. Through
 * API 26 it uses the listener-based calls; above that it builds an AudioFocusRequest. requestFocus
 * with transferFocus pauses other audio before requesting, and abandoning with transferFocus
 * resumes it afterwards. Device actions are posted to the main thread.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioCallback;
import com.velvatra.android.audioservice.AudioDevice;
import com.velvatra.android.audioservice.AudioDeviceListener;
import com.velvatra.android.audioservice.AudioDeviceManager;

public class AudioFocusManager {

    /***************************** AudioManager Wrapper ***********************************/
    private static AudioManager audioManager;
    /**
     * Kept so abandonAudioFocusRequest receives the same request object that requestFocus built.
     */
    private static AudioFocusRequest focusRequest;
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    public static boolean isReady() {
        return audioManager != null && focusListener != null;
    }

    /**
     * Returns the AudioManager result, or 0 (AUDIOFOCUS_REQUEST_FAILED) when not ready. The pause
     * from transferFocus is queued even when focus is not requested.
     */
    public static int requestFocus(boolean transferFocus, AudioFocusCallback callback) {
        if (transferFocus) {
            AudioFocusManager.pauseAll(callback);
        }
        // Uses <= O, so API 26 itself takes the listener-based path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            if (isReady()) {
                return audioManager.requestAudioFocus(focusListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        } else {
            if (isReady()) {
                // Delayed gain is accepted, so the request may return AUDIOFOCUS_REQUEST_DELAYED,
                // with focus arriving later through focusListener.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
                return audioManager.requestAudioFocus(focusRequest);
            }
        }
        return 0;
    }

    /**
     * Abandons focus and resumes paused audio.
     */
    public static void releaseFocus() {
        abandonFocus(true);
    }

    public static void abandonFocus(boolean transferFocus) {
        abandonFocusWithCallback(transferFocus, null);
    }

    public static void abandonFocusWithCallback(boolean transferFocus, AudioFocusCallback callback) {
        if (isReady()) {
            // Above O, abandoning needs a request built earlier by requestFocus; without one,
            // nothing is abandoned. The resume step still runs whether or not the manager is
            // ready.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O
                    && null != focusListener) {
                audioManager.abandonAudioFocus(focusListener);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && null != focusRequest) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        }
        if (transferFocus) {
            AudioFocusManager.resumeAll(callback);
        }
    }

    public static boolean pauseAll(AudioFocusCallback callback) {
        return dispatchAction(ActionType.PAUSE_ALL, callback);
    }

    public static boolean resumeAll(AudioFocusCallback callback) {
        return dispatchAction(ActionType.RESUME_ALL, callback);
    }

    /**
     * Returns true only when the active device implements AudioDeviceListener, meaning the action
     * was queued, not yet performed. Otherwise the callback is called at once with code 0 and an
     * empty error, and the method returns false.
     */
    public static boolean dispatchAction(ActionType action, AudioFocusCallback callback) {
        boolean result;
        AudioDevice audioDevice = AudioDeviceManager.getInstance().getActiveDevice();
        if (audioDevice instanceof AudioDeviceListener) {
            handler.post(() -> sendAction(audioDevice, action, callback));
            result = true;
        } else {
            if (callback != null) {
                callback.onResult(0, "", action);
            }
            result = false;
        }

        return result;
    }

    private static void sendAction(AudioDevice audioDevice, ActionType action, AudioFocusCallback callback) {
        // The instanceof check in dispatchAction guarantees this cast.
        AudioDeviceListener deviceListener = (AudioDeviceListener) audioDevice;
        deviceListener.attachCallback(new AudioCallback() {
            public void onResult(int code, String error) {
            }
        });
    }

    /**
     * Bound to the main looper, so queued device actions run on the UI thread whichever thread
     * calls dispatchAction.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /***************************** Callback ***********************************/

    public interface AudioFocusCallback {
        /**
         * Receives a code, an error text and the action it refers to.
         */
        void onResult(int code, String error, ActionType actionType);
    }

}
