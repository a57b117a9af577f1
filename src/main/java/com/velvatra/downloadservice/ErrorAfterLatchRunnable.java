/*
 * Blocks until the latch reaches zero, then reports an error with a null task to the callback, if
 * one was set.
 */
package com.velvatra.downloadservice;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.CountDownLatch;

class ErrorAfterLatchRunnable implements Runnable {
    CountDownLatch latch;
    Task.TaskCallback callback;
    @Override
    public void run() {
        AppMethodBeat.i(39454);
        try {
            latch.await();
        } catch (Exception e) {
            // proceed to the callback even if waiting was interrupted
        }
        // A null callback simply skips the report.
        if (callback != null) {
            callback.onError(null);
        }
        AppMethodBeat.o(39454);
    }
}
