/*
 * Queues runnables on the main looper, either at once or after a delay in milliseconds; the
 * runnable always runs later, even when called from the main thread, and each call creates a new
 * Handler.
 */
package com.bx.basetimeline.utils;

import android.os.Handler;
import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;

public class MainThreadUtils {
    public static void runOnMainThread(Runnable r) {
        AppMethodBeat.i(118716);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(r);
        AppMethodBeat.o(118716);
    }

    public static void runOnMainThreadDelayed(Runnable r, long mills) {
        AppMethodBeat.i(118719);
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(r, mills);
        AppMethodBeat.o(118719);
    }
}
