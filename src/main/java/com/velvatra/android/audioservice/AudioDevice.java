/*
 * Contract for an audio device: name, id and availability, which AudioDeviceManager checks.
 */
package com.velvatra.android.audioservice;

public interface AudioDevice {
    public String getName();

    public String getId();

    public boolean isAvailable();
}
