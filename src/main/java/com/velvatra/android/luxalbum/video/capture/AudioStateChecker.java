/*
 * Reports whether audio is free by asking the shared AudioDeviceManager for its active device; a
 * device that exists and is available counts as busy, and its name is shown in a toast.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.AudioDevice;
import com.velvatra.android.audioservice.AudioDeviceManager;
import app.toast.LuxToast;

public class AudioStateChecker {

    public static boolean isAudioIdle(Context context) {
        AppMethodBeat.i(77115);
        boolean busy = false;
        AudioDevice activeDevice = AudioDeviceManager.getInstance().getActiveDevice();
        if (activeDevice != null && activeDevice.isAvailable()) {
            busy = true;
            String message = "" + activeDevice.getName();
            LuxToast.showToast(message);
        }
        // A null or unavailable active device leaves busy false, so the method returns true.
        boolean result = !busy;
        AppMethodBeat.o(77115);
        return result;
    }
}
