/*
 * Lazily creates one shared pool of three threads and hands Runnables to it. getInstance uses
 * double-checked locking on a volatile field, so first calls made at the same time still build
 * only one instance.
 */
package util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static volatile BackgroundExecutor instance;
    private Executor executor;

    private BackgroundExecutor() {
        AppMethodBeat.i(96267);
        // At most three tasks run at once, and further ones wait in the pool's unbounded queue.
        this.executor = Executors.newFixedThreadPool(3);
        AppMethodBeat.o(96267);
    }

    public static BackgroundExecutor getInstance() {
        BackgroundExecutor backgroundExecutor;
        AppMethodBeat.i(96272);
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                try {
                    if (instance == null) {
                        instance = new BackgroundExecutor();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(96272);
                    throw th;
                }
            }
        }
        backgroundExecutor = instance;
        AppMethodBeat.o(96272);
        return backgroundExecutor;
    }

    public void execute(Runnable command) {
        AppMethodBeat.i(96275);
        this.executor.execute(command);
        AppMethodBeat.o(96275);
    }
}
