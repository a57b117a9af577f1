// Stand-in for Doric's view node (pub.doric, not served by any registry): a native view a script
// describes; blend applies the script's properties to it one by one.
package pub.doric.shader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.midatix.jscore.JSDecoder;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;

public abstract class ViewNode<T extends View> {
    protected T mView;
    protected SuperNode<?> mSuperNode;
    protected String mId;
    protected ViewGroup.LayoutParams mLayoutParams;
    private final DoricContext doricContext;

    public ViewNode(DoricContext doricContext) {
        this.doricContext = doricContext;
    }

    protected abstract T build();

    /** A node of the type a script names, from the registered view nodes. */
    public static ViewNode<?> create(DoricContext doricContext, String type) {
        Class<?> nodeClass = pub.doric.DoricRegistry.getInstance().acquireViewNodeInfo(type);
        if (nodeClass == null) {
            throw new IllegalArgumentException("no view node registered as " + type);
        }
        try {
            return (ViewNode<?>) nodeClass.getConstructor(DoricContext.class).newInstance(doricContext);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create view node " + type, e);
        }
    }

    public DoricContext getDoricContext() {
        return doricContext;
    }

    public Context getContext() {
        return doricContext.getContext();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public T getView() {
        return mView;
    }

    public View getNodeView() {
        return mView;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public SuperNode<?> getSuperNode() {
        return mSuperNode;
    }

    public void init(SuperNode<?> superNode) {
        mSuperNode = superNode;
        if (mView == null) {
            mView = build();
        }
    }

    /** Builds a node that has no parent node, laid out with these params. */
    public void init(ViewGroup.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        if (mView == null) {
            mView = build();
        }
    }

    /** Applies every property of props to the view. */
    public void blend(JSObject props) {
        if (mView == null) {
            mView = build();
        }
        if (props == null) {
            return;
        }
        for (String name : props.propertySet()) {
            blend(mView, name, props.getProperty(name));
        }
    }

    protected void blend(T view, String name, JSValue prop) {
    }

    protected void reset() {
    }

    public void requestLayout() {
        if (mView != null) {
            mView.requestLayout();
        }
    }

    /** Calls back into the script. No script engine runs here, so the call ends with an error. */
    public AsyncResult<JSDecoder> callJSResponse(String funcId, Object... args) {
        AsyncResult<JSDecoder> result = new AsyncResult<>();
        result.setError(new IllegalStateException("No script engine for " + funcId));
        doricContext.callEntity(funcId, args);
        return result;
    }
}
