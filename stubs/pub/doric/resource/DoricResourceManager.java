// Stand-in for Doric's resource manager (pub.doric, not served by any registry): the loaders
// by resource type.
package pub.doric.resource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DoricResourceManager {
    private final Map<String, DoricResourceLoader> loaders = new ConcurrentHashMap<>();

    public void registerLoader(DoricResourceLoader loader) {
        loaders.put(loader.resourceType(), loader);
    }

    public DoricResourceLoader getLoader(String type) {
        return loaders.get(type);
    }
}
