// Stand-in for the Doric script loader (pub.doric.loader, not served by any registry). No bundle
// source is installed, so every load ends with an error.
package pub.doric.loader;

import pub.doric.async.AsyncResult;

public class DoricJSLoaderManager {
    private static final DoricJSLoaderManager INSTANCE = new DoricJSLoaderManager();

    public static DoricJSLoaderManager getInstance() {
        return INSTANCE;
    }

    public AsyncResult<String> loadJSBundle(String source) {
        AsyncResult<String> result = new AsyncResult<>();
        result.setError(new IllegalStateException("No loader for " + source));
        return result;
    }
}
