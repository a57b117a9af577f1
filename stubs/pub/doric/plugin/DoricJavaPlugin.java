// Stand-in for Doric's native plugin base (pub.doric, not served by any registry).
package pub.doric.plugin;

import pub.doric.DoricContext;

public abstract class DoricJavaPlugin {
    private final DoricContext briralioContext;

    public DoricJavaPlugin(DoricContext briralioContext) {
        this.briralioContext = briralioContext;
    }

    public DoricContext getBriralioContext() {
        return briralioContext;
    }

    /** The script context that owns the plugin is going away. */
    public void onTearDown() {
    }
}
