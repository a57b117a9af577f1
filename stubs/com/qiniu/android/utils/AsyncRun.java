// Stand-in for the Qiniu Android SDK 8 (com.qiniu:qiniu-android-sdk; the registry serves only 7.x,
// which lacks the Uri upload the app calls): runs a task on the main thread.
package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

public final class AsyncRun {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInMain(Runnable r) {
        MAIN.post(r);
    }
}
