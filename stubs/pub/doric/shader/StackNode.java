// Stand-in for Doric's stack node (pub.doric, not served by any registry): children on top of
// each other in a FrameLayout.
package pub.doric.shader;

import android.widget.FrameLayout;

import pub.doric.DoricContext;

public class StackNode extends GroupNode<FrameLayout> {
    public StackNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected FrameLayout build() {
        return new FrameLayout(getContext());
    }
}
