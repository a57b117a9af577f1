/*
 * Runs submitted tasks on one shared cached thread pool, created once when the class loads, which
 * reuses idle threads and starts new ones as needed.
 */
package com.netease.nimlib.push.net.httpdns.ip;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    private static Executor executor;

    static {
        AppMethodBeat.i(130551);
        executor = Executors.newCachedThreadPool();
        AppMethodBeat.o(130551);
    }

    public static void execute(Runnable task) {
        AppMethodBeat.i(130550);
        executor.execute(task);
        AppMethodBeat.o(130550);
    }

}
