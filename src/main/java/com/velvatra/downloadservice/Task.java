package com.velvatra.downloadservice;

/**
 * One download request: the cache key that requests for the same file share, its result, and the
 * callback told when it ends.
 */
public class Task {

    public interface TaskCallback {
        void onSuccess(Task task);

        void onError(Task task);
    }

    private final String cacheKey;
    private TaskCallback callback;
    private Object result;

    public Task(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public Object getResult() {
        return result;
    }

    /** Takes the result of the request this task waited behind. */
    public void deliverResult(Object result) {
        this.result = result;
        if (callback != null) {
            callback.onError(this);
        }
    }
}
