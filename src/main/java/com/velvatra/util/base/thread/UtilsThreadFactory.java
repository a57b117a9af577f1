/*
 * Thread factory that names, prioritizes and optionally marks threads as daemons, and logs
 * throwables rather than letting them propagate. The class extends AtomicLong and uses its own
 * value, starting at 0, as the per-factory thread counter, while the static POOL_NUMBER, starting
 * at 1, numbers the factories. For example, the first factory built with prefix "io" names its
 * threads io-pool-1-thread-0, io-pool-1-thread-1 and so on, and the next factory uses pool-2.
 */
package com.velvatra.util.base.thread;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class UtilsThreadFactory extends AtomicLong implements ThreadFactory {
    private static final long serialVersionUID = -9209200509960368598L;
    private static final AtomicInteger POOL_NUMBER;
    private final String namePrefix;
    private final int priority;
    private final boolean isDaemon;

    static {
        AppMethodBeat.i(119096);
        POOL_NUMBER = new AtomicInteger(1);
        AppMethodBeat.o(119096);
    }

    UtilsThreadFactory(String prefix, int priority) {
        // Threads from this constructor are not daemons, so they keep the JVM alive while running.
        this(prefix, priority, false);
    }

    UtilsThreadFactory(String prefix, int priority, boolean isDaemon) {
        AppMethodBeat.i(119083);
        // The pool number is taken once per factory, so all threads of one factory share it even
        // when other factories are created later.
        this.namePrefix = prefix + "-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        this.priority = priority;
        this.isDaemon = isDaemon;
        AppMethodBeat.o(119083);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        AppMethodBeat.i(119090);
        // getAndIncrement on this factory's own value gives each new thread the next sequence
        // number, with no duplicates even under concurrent calls.
        Thread thread = new Thread(runnable, this.namePrefix + this.getAndIncrement()) {
            @Override
            public void run() {
                AppMethodBeat.i(118993);
                try {
                    // Any Throwable from the runnable is caught and logged with its stack trace
                    // and the thread name, and the thread then ends normally instead of dying with
                    // it.
                    super.run();
                } catch (Throwable throwable) {
                    Log.e("UtilsThreadFactory", "UtilsThreadFactory Request threw uncaught throwable "
                            + Arrays.toString(throwable.getStackTrace()) + "   ThreadName:" + this.getName());
                }
                AppMethodBeat.o(118993);
            }
        };
        thread.setDaemon(this.isDaemon);
        // Because run catches every Throwable, this handler is reached only by throwables that
        // escape that wrapper.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread failedThread, Throwable throwable) {
                AppMethodBeat.i(119045);
                Log.e("UtilsThreadFactory", "UtilsThreadFactory UncaughtExceptionHandler Throwable : "
                        + Arrays.toString(failedThread.getStackTrace()) + "   ThreadName:" + failedThread.getName());
                AppMethodBeat.o(119045);
            }
        });
        // setPriority rejects values outside Thread.MIN_PRIORITY to Thread.MAX_PRIORITY (1 to 10)
        // with IllegalArgumentException and lowers values above the thread group's maximum to that
        // maximum.
        thread.setPriority(this.priority);
        AppMethodBeat.o(119090);
        return thread;
    }
}
