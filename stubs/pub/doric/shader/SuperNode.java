// Stand-in for Doric's container node (pub.doric, not served by any registry): a node holding
// child nodes, found by their ids, and the models of its sub views (the script's "subviews").
package pub.doric.shader;

import android.view.View;

import com.github.midatix.jscore.JSArray;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;

import java.util.HashMap;
import java.util.Map;

import pub.doric.DoricContext;

public abstract class SuperNode<V extends View> extends ViewNode<V> {
    private final Map<String, JSObject> subModels = new HashMap<>();

    public SuperNode(DoricContext doricContext) {
        super(doricContext);
    }

    public abstract ViewNode<?> getSubNodeById(String id);

    protected abstract void blendSubNode(JSObject subProperties);

    /** Keeps the models of the "subviews" the script sends, then applies the properties. */
    @Override
    public void blend(JSObject props) {
        JSValue subviews = props == null ? null : props.getProperty("subviews");
        if (subviews != null && subviews.isArray()) {
            JSArray array = subviews.asArray();
            for (int i = 0; i < array.size(); i++) {
                JSValue model = array.get(i);
                if (model.isObject() && model.asObject().getProperty("id").isString()) {
                    subModels.put(model.asObject().getProperty("id").asString().value(), model.asObject());
                }
            }
        }
        super.blend(props);
    }

    /** The model of the sub view with this id, or null when the script sent none. */
    public JSObject getSubModel(String id) {
        return subModels.get(id);
    }

    public void setSubModel(String id, JSObject model) {
        subModels.put(id, model);
    }

    /** Forgets every sub view model. */
    protected void clearSubModel() {
        subModels.clear();
    }

    /** Merges src into target: nested objects key by key, any other value replaces target's. */
    protected void recursiveMixin(JSObject src, JSObject target) {
        for (String key : src.propertySet()) {
            JSValue value = src.getProperty(key);
            JSValue old = target.getProperty(key);
            if (value.isObject() && old.isObject()) {
                recursiveMixin(value.asObject(), old.asObject());
            } else {
                target.setProperty(key, value);
            }
        }
    }
}
