/*
 * Posts runnables to an Android Handler through weak wrappers, while a doubly linked list of
 * TaskNodes headed by the sentinel taskList keeps each posted runnable strongly reachable until it
 * runs or is removed. post and postDelayed insert a node right after the sentinel and give the
 * handler that node's WeakRunnable. When the wrapper runs, it first unlinks its node and then
 * calls the runnable if it is still reachable. removeCallbacks finds a node by identity, unlinks
 * it and withdraws its wrapper from the handler, and one lock guards every link change.
 */
package com.elralix.ui.widget.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HandlerPoster {
    /**
     * Shared by the sentinel and every node, so all list edits go through one lock; it must be
     * reentrant because removeTask calls unlink while already holding it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Sentinel head with a null runnable; removeTask starts searching after it, so the sentinel
     * itself never matches.
     */
    final TaskNode taskList = new TaskNode(lock, null);
    private final CallbackHandler handler;
    /**
     * Strong reference that keeps the callback alive as long as this poster, since the handler
     * stores it only weakly.
     */
    private final Handler.Callback callback;

    public HandlerPoster() {
        this.callback = null;
        this.handler = new CallbackHandler();
    }

    public HandlerPoster(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public HandlerPoster(Looper looper) {
        this.callback = null;
        this.handler = new CallbackHandler(looper);
    }

    public HandlerPoster(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }

    public final boolean post(Runnable r) {
        return this.handler.post(wrapTask(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler.postDelayed(wrapTask(r), delayMillis);
    }

    /**
     * Cancels one pending post of r. With duplicates, the most recently posted copy goes first,
     * because new nodes sit right after the sentinel and the search starts there. A runnable that
     * is not pending or has already run leaves the handler untouched.
     */
    public final void removeCallbacks(Runnable r){
        WeakRunnable t = taskList.removeTask(r);
        if (t != null){
            handler.removeCallbacks(t);
        }
    }

    /**
     * The node holds r strongly and stays reachable from taskList, so the weak handle still works
     * after the caller drops r.
     */
    private WeakRunnable wrapTask(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        } else {
            TaskNode node = new TaskNode(lock, r);
            taskList.insertAfter(node);
            return node.handle;
        }
    }

    static class TaskNode {
        Lock lock;
        final Runnable runnable;
        final WeakRunnable handle;
        TaskNode next;
        TaskNode prev;

        public TaskNode(Lock lock, Runnable r) {
            this.runnable = r;
            this.lock = lock;
            // handle refers weakly to both r and this node, so the queued message alone keeps
            // neither of them alive.
            handle = new WeakRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        /**
         * Calling this a second time is harmless: prev and next are already null, so nothing
         * changes and the same handle is returned.
         */
        public WeakRunnable unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return handle;
        }


        /**
         * Splices candidate in directly after this node, turning head, A into head, candidate, A.
         */
        public void insertAfter(TaskNode candidate) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = candidate;
                }
                candidate.next = next;
                next = candidate;
                candidate.prev = this;
            } finally {
                lock.unlock();
            }
        }

        public WeakRunnable removeTask(Runnable r) {
            lock.lock();
            try {
                TaskNode t = next;
                while (t != null) {
                    if (t.runnable == r) {
                        return t.unlink();
                    } else {
                        t = t.next;
                    }
                }
            } finally {
                lock.unlock();
            }
            return null;
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable r = runnableRef.get();
            TaskNode n = nodeRef.get();
            // Unlinking before running means a removeCallbacks call made from inside r no longer
            // finds this node.
            if (n != null) {
                n.unlink();
            }
            if (r != null) {
                r.run();
            }
        }
    }

    private static class CallbackHandler extends Handler {

        private final WeakReference<Handler.Callback> callbackRef;

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(WeakReference<Handler.Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Handler.Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no callback, or once the callback has been collected, incoming messages are
            // dropped.
            if (callbackRef == null) {
                return;
            }
            Handler.Callback cb = callbackRef.get();
            if (cb == null) {
                return;
            }
            cb.handleMessage(msg);
        }
    }
}
