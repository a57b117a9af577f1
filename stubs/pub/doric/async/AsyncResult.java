// Stand-in for the Doric async result (pub.doric.async, not served by any registry): a value or
// an error, handed to the callback set before or after it arrives.
package pub.doric.async;

public class AsyncResult<R> {
    private R result;
    private Throwable error;
    private boolean done;
    private Callback<R> callback;

    public void setResult(R result) {
        this.result = result;
        this.done = true;
        dispatch();
    }

    public void setError(Throwable error) {
        this.error = error;
        this.done = true;
        dispatch();
    }

    public void setCallback(Callback<R> callback) {
        this.callback = callback;
        dispatch();
    }

    private void dispatch() {
        if (!done || callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onResult(result);
        }
        callback.onFinish();
    }

    public interface Callback<R> {
        void onResult(R result);

        void onError(Throwable t);

        void onFinish();
    }

    /** Waits for the value: get() blocks until it arrives; an error gives null. */
    public SettableFuture<R> synchronous() {
        final SettableFuture<R> future = new SettableFuture<>();
        setCallback(new Callback<R>() {
            @Override
            public void onResult(R result) {
                future.set(result);
            }

            @Override
            public void onError(Throwable t) {
                future.set(null);
            }

            @Override
            public void onFinish() {
            }
        });
        return future;
    }
}
