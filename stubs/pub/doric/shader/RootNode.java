// Stand-in for Doric's root node (pub.doric, not served by any registry): the panel's top node.
package pub.doric.shader;

import pub.doric.DoricContext;

public class RootNode extends StackNode {
    private boolean reusable;

    public RootNode(DoricContext doricContext) {
        super(doricContext);
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    public boolean isReusable() {
        return reusable;
    }
}
