// Stand-in for Doric's async call helper (pub.doric.async, not served by any registry): runs a
// callable on the handler's thread, at once when already there.
package pub.doric.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class AsyncCall {
    public static <T> AsyncResult<T> ensureRunInHandler(Handler handler, final Callable<T> callable) {
        final AsyncResult<T> result = new AsyncResult<>();
        Runnable run = () -> {
            try {
                result.setResult(callable.call());
            } catch (Exception e) {
                result.setError(e);
            }
        };
        if (Looper.myLooper() == handler.getLooper()) {
            run.run();
        } else {
            handler.post(run);
        }
        return result;
    }
}
