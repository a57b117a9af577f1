/*
 * Marker type with no methods that AudioDeviceListener.attachCallback accepts.
 */
package com.velvatra.android.audioservice;

public interface AudioCallback {
}
