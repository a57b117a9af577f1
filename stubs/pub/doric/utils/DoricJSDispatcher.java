// Stand-in for the Doric script-UI engine's DoricJSDispatcher (pub.doric, not served by any
// registry): runs the dispatched calls one after another on its own thread.
package pub.doric.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.doric.async.AsyncResult;

public class DoricJSDispatcher {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void dispatch(final Callable<? extends AsyncResult> callable) {
        executor.execute(() -> {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
