/*
 * Holds fixed defaults for CrashDetector: disable for 24 hours after 3 unreset starts, with a
 * 10-second survival delay; nothing changes them.
 */
package com.netease.nimlib.crash;

public class CrashDetectorConfig {

    private long disableDuration = 24 * 60 * 60 * 1000;
    private int countLimit = 3;
    private long delayMillis = 10 * 1000;

    public CrashDetectorConfig() {
    }

    public long getDisableDuration() {
        return disableDuration;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public long getDelayMillis() {
        return delayMillis;
    }
}
