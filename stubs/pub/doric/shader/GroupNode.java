// Stand-in for Doric's view-group node (pub.doric, not served by any registry).
package pub.doric.shader;

import android.view.ViewGroup;

import com.github.midatix.jscore.JSObject;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;

public abstract class GroupNode<F extends ViewGroup> extends SuperNode<F> {
    protected final List<ViewNode<?>> mChildNodes = new ArrayList<>();

    public GroupNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    public ViewNode<?> getSubNodeById(String id) {
        for (ViewNode<?> node : mChildNodes) {
            if (id != null && id.equals(node.getId())) {
                return node;
            }
        }
        return null;
    }

    /**
     * This is empty in this stub, so no child nodes are made, unlike Doric's group node.
     */
    @Override
    protected void blendSubNode(JSObject subProperties) {
    }
}
