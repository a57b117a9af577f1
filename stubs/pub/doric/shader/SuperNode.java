// Stand-in for Doric's container node (pub.doric, not served by any registry): a node holding
// child nodes, found by their ids.
package pub.doric.shader;

import android.view.View;

import com.github.midatix.jscore.JSObject;

import pub.doric.DoricContext;

public abstract class SuperNode<V extends View> extends ViewNode<V> {

    public SuperNode(DoricContext briralioContext) {
        super(briralioContext);
    }

    public abstract ViewNode<?> getSubNodeById(String id);

    protected abstract void blendSubNode(JSObject subProperties);
}
