// Stand-in for the Doric script-UI engine's DoricJSDispatcher (pub.doric, not served by any
// registry): runs the dispatched calls one after another on its own thread; clear() drops the
// calls still waiting.
package pub.doric.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pub.doric.async.AsyncResult;

public class DoricJSDispatcher {
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public void dispatch(final Callable<? extends AsyncResult> callable) {
        executor.execute(() -> {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void clear() {
        executor.getQueue().clear();
    }
}
