/*
 * Process-wide singleton that runs Runnables on two lazily created pools: a multi-thread pool for
 * parallel work and a single-thread pool for work that must run in order.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public final TaskStore store = new TaskStore();
    private volatile ExecutorService cpuPool;
    private volatile ExecutorService serialPool;

    /**
     * The holder class is initialized on the first getInstance() call, so the instance is created
     * once, with thread safety from class initialization.
     */
    private static class InstanceHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private TaskExecutor() {
        // service initialized lazily
    }

    private ExecutorService getCpuPool() {
        // Double-checked locking; volatile makes the pool assigned inside the lock visible to
        // threads that skip the lock.
        if (cpuPool == null) {
            synchronized (this) {
                if (cpuPool == null) {
                    int processors = Runtime.getRuntime().availableProcessors();
                    int minThreads = 2;
                    int maxThreads = processors * 2 + 1;
                    // Example: 8 processors give core 4 and max 17, while 2 processors give core
                    // max(2, 1) = 2. With an unbounded queue, ThreadPoolExecutor adds threads past
                    // the core count only when the queue is full.
                    int corePoolSize = Math.max(minThreads, Math.min(processors - 1, 4));

                    cpuPool = new ThreadPoolExecutor(
                            corePoolSize,
                            maxThreads,
                            0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<>()
                    );
                }
            }
        }
        return cpuPool;
    }

    private ExecutorService getSerialPool() {
        if (serialPool == null) {
            synchronized (this) {
                if (serialPool == null) {
                    serialPool = Executors.newSingleThreadExecutor();
                }
            }
        }
        return serialPool;
    }

    public void executeOnPool(Runnable task) {
        getCpuPool().execute(task);
    }

    /**
     * Tasks run one at a time in submission order.
     */
    public void executeSerially(Runnable task) {
        getSerialPool().execute(task);
    }
}
