/*
 * Lets Doric scripts register a list for exposure tracking. exposure locates a view node from a
 * path of ids, wraps a RecyclerView in an ExposureTracker and stores a script callback promise.
 * The tracker then reports seeds through onExposureSeed, which resolves that stored callback.
 * resetExposure succeeds only after exposure has created the tracker.
 */
package com.velvatra.doric.bixincommon.plugin;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;

import java.util.List;

import exposure.ExposureTracker;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "bxExposure")
public class ExposurePlugin extends DoricJavaPlugin implements ExposureTracker.ExposureListener {
    /**
     * Overwritten on each exposure call, even one that rejects, so seeds go to the most recent
     * callback, or nowhere if that call had no callbackId.
     */
    private DoricPromise exposurePromise;
    /**
     * Created at most once, so later exposure calls keep the first tracker and its list.
     */
    private ExposureTracker exposureListener;

    public ExposurePlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void exposure(JSObject param, DoricPromise promise) {
        AppMethodBeat.i(58502);
        exposurePromise = createCallbackPromise(param);
        if(exposurePromise == null){
            promise.reject(new JavaValue("No Callback Function"));
            AppMethodBeat.o(58502);
            return ;
        }
        // Walks viewList as a path: the first string resolves a root node from the context, each
        // later string picks a sub node of a SuperNode, and non-string entries are skipped. For
        // ["page","list"] the result is the child "list" of node "page". If a lookup yields null,
        // the next string starts again from the root lookup.
        JSValue[] jss = param.getProperty("viewList").asArray().toArray();
        ViewNode viewNode = null;
        for (JSValue js : jss) {
            if (viewNode == null) {
                viewNode = js.isString() ? getDoricContext().targetViewNode(js.asString().value()) : null;
            } else {
                if(js.isString()){
                    if(viewNode instanceof SuperNode){
                        viewNode = ((SuperNode)viewNode).getSubNodeById(js.asString().value());
                    }
                }
            }
        }
        if (viewNode != null) {
            View view = viewNode.getView();
            // The promise resolves whenever a node is found, even if its view is not a
            // RecyclerView and no tracker was made.
            if(view instanceof RecyclerView && exposureListener == null){
                exposureListener = new ExposureTracker((RecyclerView)view, this);
            }
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Not Found ListView"));
        }
        AppMethodBeat.o(58502);
    }

    @DoricMethod
    public void resetExposure(JSObject param, DoricPromise promise) {
        AppMethodBeat.i(58507);
        if(exposureListener != null) {
            exposureListener.reset();
            promise.resolve();
        } else {
            promise.reject(new JavaValue("ExposureSeedListener is Null,Please invoked exposure"));
        }
        AppMethodBeat.o(58507);
    }

    /**
     * Returns null when callbackId is absent, not a string or empty; otherwise the promise targets
     * the script callback with that id.
     */
    private DoricPromise createCallbackPromise(JSObject param) {
        AppMethodBeat.i(58510);
        final JSValue callbackId = param.getProperty("callbackId");
        DoricPromise promise = null;
        String id;
        if (callbackId != null && callbackId.isString() && !TextUtils.isEmpty((id = callbackId.asString().value()))) {
            promise = new DoricPromise(getDoricContext(), id);
        }
        AppMethodBeat.o(58510);
        return promise;
    }

    @Override
    public void onExposureSeed(int seed) {
        AppMethodBeat.i(58514);
        if(exposurePromise != null) {
            exposurePromise.resolve(new JavaValue(seed));
        }
        AppMethodBeat.o(58514);
    }

    @Override
    public boolean onUploadSeed(List<Integer> seeds) {
        // Returns false for every upload batch.
        return false;
    }
}
