// Stand-in for Doric's scroller node (pub.doric, not served by any registry).
package pub.doric.shader;

import pub.doric.DoricContext;
import pub.doric.widget.HVScrollView;

public class ScrollerNode extends SuperNode<HVScrollView> {
    protected ViewNode<?> mChildNode;

    public ScrollerNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected HVScrollView build() {
        return new HVScrollView(getContext());
    }

    @Override
    public ViewNode<?> getSubNodeById(String id) {
        return mChildNode != null && id != null && id.equals(mChildNode.getId()) ? mChildNode : null;
    }

    /**
     * This is empty here, while Doric's scroller builds its child node from these properties.
     */
    @Override
    protected void blendSubNode(com.github.midatix.jscore.JSObject subProperties) {
    }
}
