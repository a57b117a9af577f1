/*
 * Holds tasks waiting per cache key and, as callback of a finished task, passes the queued work
 * on. On success, the first waiting task for that key is sent to the network dispatcher with this
 * object as its callback, so its own completion continues the chain one task at a time. On error,
 * every waiting task for the key is dropped from the map and receives the failed task's result,
 * posted to the main thread through the DownloadManager singleton's handler. Access to the pending
 * map goes through this object's lock.
 */
package com.velvatra.downloadservice;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

/**
 * 缓存任务分发器
 *
 */

public class CacheTaskDispatcher implements Task.TaskCallback {

    public interface NetworkDispatcher {
        void dispatch(Task task);
    }

    /**
     * Maps a cache key to the tasks waiting on it; index 0 is the next one dispatched.
     */
    private final Map<String, List<Task>> pendingTasks;
    private NetworkDispatcher networkDispatcher;
    private String TAG = "CacheTaskDispatcher";

    public CacheTaskDispatcher(NetworkDispatcher networkDispatcher) {
        AppMethodBeat.i(39413);
        this.pendingTasks = new HashMap<>();
        this.networkDispatcher = networkDispatcher;
        AppMethodBeat.o(39413);
    }

    @Override
    public synchronized void onSuccess(Task task) {
        AppMethodBeat.i(39427);
        String cacheKey = task.getCacheKey();
        List<Task> waitingRequests = pendingTasks.remove(cacheKey);
        if (waitingRequests != null && !waitingRequests.isEmpty()) {
            Logger.log(waitingRequests.size() + " waiting requests for cacheKey= " + cacheKey + " resend to network");
            Task nextRequest = waitingRequests.remove(0);
            // The shortened list is put back even if now empty, so the key stays present; e.g.
            // three waiting tasks leave two under the key after one is dispatched.
            pendingTasks.put(cacheKey, waitingRequests);
            nextRequest.setCallback(this);
            networkDispatcher.dispatch(nextRequest);
        }
        AppMethodBeat.o(39427);
    }

    @Override
    public void onError(final Task task) {
        AppMethodBeat.i(39434);
        String cacheKey = task.getCacheKey();
        List<Task> waitingRequests;
        // Only the map removal is locked; delivery runs outside the lock on the main thread.
        synchronized (this) {
            waitingRequests = pendingTasks.remove(cacheKey);
        }
        if (waitingRequests != null) {
            Logger.logWithTag(TAG, "Releasing " + waitingRequests.size() + "waiting requests for cacheKey= " + cacheKey);

            for (final Task waiting : waitingRequests) {
                DownloadManager.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(39405);
                        // The failed task's result is read when the posted runnable runs, not when
                        // it is queued.
                        waiting.deliverResult(task.getResult());
                        AppMethodBeat.o(39405);
                    }
                });
            }
        }
        AppMethodBeat.o(39434);
    }

}
