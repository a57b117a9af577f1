// Stand-in for Doric's native plugin base (pub.doric, not served by any registry).
package pub.doric.plugin;

import pub.doric.DoricContext;

public abstract class DoricJavaPlugin {
    private final DoricContext doricContext;

    public DoricJavaPlugin(DoricContext doricContext) {
        this.doricContext = doricContext;
    }

    public DoricContext getDoricContext() {
        return doricContext;
    }

    /** The script context that owns the plugin is going away. */
    public void onTearDown() {
    }
}
