/*
 * AudioDevice that can also have an AudioCallback attached to it.
 */
package com.velvatra.android.audioservice;

public interface AudioDeviceListener
extends AudioDevice {
    public void attachCallback(AudioCallback callback);
}
