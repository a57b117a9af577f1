// Stand-in for Doric's driver (pub.doric, not served by any registry): UI work goes to the main
// looper, the rest to a background thread.
package pub.doric.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.doric.async.AsyncResult;
import pub.doric.utils.ThreadMode;

public class DoricDriver implements IDoricDriver {
    private static final DoricDriver INSTANCE = new DoricDriver();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static DoricDriver getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> AsyncResult<T> asyncCall(Callable<T> callable, ThreadMode threadMode) {
        AsyncResult<T> result = new AsyncResult<>();
        Runnable run = () -> {
            try {
                result.setResult(callable.call());
            } catch (Exception e) {
                result.setError(e);
            }
        };
        if (threadMode == ThreadMode.UI) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                run.run();
            } else {
                mainHandler.post(run);
            }
        } else {
            // Every mode other than UI shares this pool in this stub, while Doric runs
            // script-thread work on its engine's own thread.
            executor.execute(run);
        }
        return result;
    }
}
