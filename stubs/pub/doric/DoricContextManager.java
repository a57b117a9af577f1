// Stand-in for Doric's context registry (pub.doric, not served by any registry): the live script
// contexts by id.
package pub.doric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DoricContextManager {
    private static final Map<String, DoricContext> contexts = new ConcurrentHashMap<>();

    static void add(DoricContext context) {
        contexts.put(context.getContextId(), context);
    }

    static void remove(DoricContext context) {
        contexts.remove(context.getContextId());
    }

    public static DoricContext getContext(String contextId) {
        return contexts.get(contextId);
    }
}
