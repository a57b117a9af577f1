/*
 * Holds one shared executor, built in the static initializer, that getExecutor hands out to all
 * callers.
 */
package app.executor;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static ExecutorService executor;
    /**
     * Twice the processor count plus one, e.g. 4 processors give 9 threads; it must stay above the
     * static block that builds the executor with it.
     */
    private static final int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;

    static {
        AppMethodBeat.i(28038);
        executor = getExecutor();
        AppMethodBeat.o(28038);
    }
    /**
     * 获取线程池
     */
    public static ExecutorService getExecutor() {
        AppMethodBeat.i(28032);
        if(executor == null){
            synchronized(ExecutorService.class){
                if(executor == null){
                    // Core and maximum sizes are equal and the queue is unbounded, so extra tasks
                    // wait instead of being refused.
                    executor = new ThreadPoolExecutor(maxPoolSize,maxPoolSize,0, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        AppMethodBeat.o(28032);
        return executor;
    }
}
