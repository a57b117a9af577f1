package com.velvatra.android.luxalbum.helper;

/**
 * The answer of one picker launch (see AlbumLauncher). The launcher fills it in with onSuccess or
 * onError, maybe before the caller attached its callback with start: then start delivers it at once.
 */
public class AlbumCallbacks<T> {
    private VideoPickCallback<T> callback;
    private boolean done;
    private T result;
    private Throwable error;

    public void start(VideoPickCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    public void onSuccess(T result) {
        this.result = result;
        finish();
    }

    public void onError(Throwable error) {
        this.error = error;
        finish();
    }

    private void finish() {
        done = true;
        if (callback != null) {
            deliver();
        }
    }

    private void deliver() {
        VideoPickCallback<T> cb = callback;
        callback = null;
        if (error != null) {
            cb.onError(error);
        } else {
            cb.onResult(result);
        }
        cb.onFinish();
    }

    public interface VideoPickCallback<T> {
        void onResult(T result);

        void onError(Throwable error);

        void onFinish();
    }
}
