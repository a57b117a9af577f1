package com.bx.basetimeline.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.basetimeline.timelineadapter.TimelineAdapterSource;
import com.bx.timeline.utils.TimelineUtils2;

import java.lang.reflect.InvocationHandler;
import java.util.List;

/**
 * Shared helpers of the timeline lists and players: one main-thread handler for the players'
 * timed tasks, the list-wide sound switch of autoplaying videos, and list helpers.
 */
public class TimelineUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Whether list videos play with sound; they start muted. */
    private static volatile boolean soundOn;

    /**
     * Answers every call with nothing (null), for a proxy whose callbacks are all overridden where
     * they matter.
     */
    public static final InvocationHandler NoOpHandler = (proxy, method, args) -> null;

    private TimelineUtils() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    public static boolean isSoundEnabled() {
        return soundOn;
    }

    public static void setMuted(boolean muted) {
        soundOn = !muted;
    }

    public static boolean isValidIndex(List data, int index) {
        return TimelineUtils2.isValidIndex(data, index);
    }

    public static RecyclerView.ItemDecoration createItemFilter(TimelineAdapterSource source) {
        return TimelineUtils2.createItemFilter(source);
    }
}
