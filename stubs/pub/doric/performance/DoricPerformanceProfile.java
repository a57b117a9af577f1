// Stand-in for Doric's load timing (pub.doric, not served by any registry): hooks get the named
// steps a script load passes; with no engine, no step is passed.
package pub.doric.performance;

import java.util.ArrayList;
import java.util.List;

public class DoricPerformanceProfile {
    private boolean enabled;
    private final List<AnchorHook> hooks = new ArrayList<>();

    public interface AnchorHook {
        void onAnchor(String name, long step, long interval, long timestamp);
    }

    public void enable(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addAnchorHook(AnchorHook hook) {
        hooks.add(hook);
    }
}
