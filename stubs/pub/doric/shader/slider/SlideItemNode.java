// Stand-in for Doric's slider page node (pub.doric, not served by any registry).
package pub.doric.shader.slider;

import pub.doric.DoricContext;
import pub.doric.shader.StackNode;

public class SlideItemNode extends StackNode {
    public SlideItemNode(DoricContext doricContext) {
        super(doricContext);
    }
}
