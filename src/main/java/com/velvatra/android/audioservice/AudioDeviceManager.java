/*
 * Process-wide holder for a set of AudioDevice objects. It returns one whose isAvailable() is
 * true. The single instance is created lazily by a holder class, and lookups are synchronized on
 * that instance.
 */
package com.velvatra.android.audioservice;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.Set;

public class AudioDeviceManager {
    /**
     * HashSet keeps no insertion order, and duplicates are resolved by the devices' equals and
     * hashCode.
     */
    private Set<AudioDevice> devices;

    private AudioDeviceManager() {
        AppMethodBeat.i(89100);
        this.devices = new HashSet<AudioDevice>();
        AppMethodBeat.o(89100);
    }

    public static AudioDeviceManager getInstance() {
        AppMethodBeat.i(89101);
        AudioDeviceManager audioDeviceManager = SingletonHolder.instance;
        AppMethodBeat.o(89101);
        return audioDeviceManager;
    }

    /**
     * Returns the first available device in the set's iteration order, so with several available
     * devices the one chosen is not defined by insertion. Returns null when the set is empty or no
     * device is available.
     */
    public synchronized AudioDevice getActiveDevice() {
        AppMethodBeat.i(89120);
        for (AudioDevice audioDevice : this.devices) {
            if (!audioDevice.isAvailable()) continue;
            AppMethodBeat.o(89120);
            return audioDevice;
        }
        AppMethodBeat.o(89120);
        return null;
    }

    /**
     * The JVM runs this static block once, on the first getInstance call, so every caller receives
     * the same instance.
     */
    private static class SingletonHolder {
        private static AudioDeviceManager instance;

        static {
            AppMethodBeat.i(89092);
            instance = new AudioDeviceManager();
            AppMethodBeat.o(89092);
        }
    }
}
