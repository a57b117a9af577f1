// Stand-in for the Doric script loader (pub.doric.loader, not served by any registry): a script source
// goes to the first added loader whose filter takes it; with none, the load ends with an error.
package pub.doric.loader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pub.doric.async.AsyncResult;

public class DoricJSLoaderManager {
    private static final DoricJSLoaderManager INSTANCE = new DoricJSLoaderManager();

    private final List<IDoricJSLoader> loaders = new CopyOnWriteArrayList<>();

    public static DoricJSLoaderManager getInstance() {
        return INSTANCE;
    }

    public void addJSLoader(IDoricJSLoader loader) {
        loaders.add(loader);
    }

    public AsyncResult<String> loadJSBundle(String source) {
        for (IDoricJSLoader loader : loaders) {
            if (loader.filter(source)) {
                return loader.request(source);
            }
        }
        AsyncResult<String> result = new AsyncResult<>();
        result.setError(new IllegalStateException("No loader for " + source));
        return result;
    }
}
