package com.bx.soraka.trace.core;

import android.app.Activity;
import android.os.SystemClock;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.activity.ActivityCallback;

/**
 * Method tracer: {@link #i(int)} and {@link #o(int)} mark the entry and exit of an instrumented
 * method, {@link #at(Activity, boolean)} tells the focus listeners that an activity's window got
 * its focus (its first frame is up).
 */
public final class AppMethodBeat {
    private static final int BUFFER_SIZE = 1 << 16;
    private static final AppMethodBeat INSTANCE = new AppMethodBeat();
    private static volatile boolean disabled;
    private static final long[] buffer = new long[BUFFER_SIZE];
    private static int index;

    private final Set<ActivityCallback> focusListeners = new CopyOnWriteArraySet<>();

    private AppMethodBeat() {
    }

    public static AppMethodBeat getInstance() {
        return INSTANCE;
    }

    public static void setAppMethodBeatDisable(boolean disable) {
        disabled = disable;
    }

    /** Method entry: the id in the high bits, the time in the low bits. */
    public static void i(int methodId) {
        record(methodId, true);
    }

    /** Method exit. */
    public static void o(int methodId) {
        record(methodId, false);
    }

    private static void record(int methodId, boolean in) {
        if (disabled) {
            return;
        }
        long value = ((long) methodId << 33) | (in ? 1L << 32 : 0L) | (SystemClock.uptimeMillis() & 0xffffffffL);
        synchronized (buffer) {
            buffer[index] = value;
            index = (index + 1) & (BUFFER_SIZE - 1);
        }
    }

    /** Called from an activity's onWindowFocusChanged. */
    public static void at(Activity activity, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        for (ActivityCallback listener : INSTANCE.focusListeners) {
            listener.onActivityAttached(activity);
        }
    }

    public void addActivityFocusListener(ActivityCallback listener) {
        focusListeners.add(listener);
    }
}
