/*
 * Exposes two methods that script code calls on the UI thread to track which items of a horizontal
 * RecyclerView have been seen. exposure finds the list by walking a path of view ids, attaches an
 * ExposureTracker to it and forwards each exposure seed to a script callback. reset finds the same
 * list again and resets its tracker. The listeners map, keyed by RecyclerView instance, is the
 * only state the two share, so reset has an effect only after exposure has run for that list.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

import exposure.ExposureTracker;
import log.Logger;

/**
 * <p>
 * 水平方向的曝光
 * </p>
 */
@DoricPlugin(name = "yppHorizontalExposure")
public class DoricYppHorizontalExposurePlugin extends DoricJavaPlugin {

    /**
     * Used only as the log tag for lookup failures in getListNode.
     */
    private static final String TAG = "BriralioYppHorizontalExposurePlugin";

    public DoricYppHorizontalExposurePlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(46836);
        this.listeners = new HashMap<>();
        AppMethodBeat.o(46836);
    }

    /**
     * A second exposure call for the same RecyclerView replaces the earlier listener in this map.
     */
    private final Map<RecyclerView, DoricHorizontalExposureSeedListener> listeners;

    @DoricMethod(thread = ThreadMode.UI)
    public void exposure(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46851);
        // Two promises are in play: promise settles once for this call, while exposurePromise,
        // built from callbackId, is resolved again for every seed.
        DoricPromise exposurePromise = obtainExposurePromise(args);
        // A missing or empty callbackId rejects before any view lookup is done.
        if (exposurePromise == null) {
            promise.reject(new JavaValue("No Callback Function"));
            AppMethodBeat.o(46851);
            return;
        }
        ViewNode node = getListNode(args);
        if (node != null) {
            View view = node.getView();
            // A node that is found but is not a RecyclerView still resolves, with nothing
            // registered.
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                DoricHorizontalExposureSeedListener exposureSeedListener = new DoricHorizontalExposureSeedListener(recyclerView, exposurePromise);
                listeners.put(recyclerView, exposureSeedListener);
            }
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Not Found ListView"));
        }
        AppMethodBeat.o(46851);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void reset(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46858);
        ViewNode node = getListNode(args);
        if (node != null) {
            View view = node.getView();
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // Without an earlier exposure call the lookup gives null, and the call still
                // resolves.
                DoricHorizontalExposureSeedListener exposureSeedListener = listeners.get(recyclerView);
                if (exposureSeedListener != null) {
                    exposureSeedListener.reset();
                }
            }
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Not Found ListView"));
        }
        AppMethodBeat.o(46858);
    }

    /**
     * The first id is resolved through the context, and each later string id through
     * getSubNodeById on the current SuperNode. Example: ["root", "list"] gives
     * targetViewNode("root") and then getSubNodeById("list"). If a lookup returns null, the next
     * id goes through targetViewNode again. Non-string ids, or a current node that is not a
     * SuperNode, are skipped.
     */
    private ViewNode getListNode(JSObject args) {
        AppMethodBeat.i(46874);
        JSValue[] viewIds = args.getProperty("viewList").asArray().toArray();
        ViewNode listNode = null;
        // On an exception the node found so far is returned, or null.
        try {
            for (JSValue id : viewIds) {
                if (listNode == null) {
                    listNode = getDoricContext().targetViewNode(id.asString().value());
                } else if (id.isString() && listNode instanceof SuperNode) {
                    listNode = ((SuperNode) listNode).getSubNodeById(id.asString().value());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "getListNode exception: " + e.getMessage());
        }
        AppMethodBeat.o(46874);
        return listNode;
    }

    private DoricPromise obtainExposurePromise(JSObject args) {
        AppMethodBeat.i(46881);
        JSValue cb = args.getProperty("callbackId");
        DoricPromise exposurePromise;
        // Only a non-empty string counts as a callback id.
        if (cb != null && cb.isString() && !TextUtils.isEmpty(cb.asString().value())) {
            exposurePromise = new DoricPromise(getDoricContext(), cb.asString().value());
        } else {
            exposurePromise = null;
        }
        AppMethodBeat.o(46881);
        return exposurePromise;
    }

    /**
     * Adapts ExposureTracker callbacks to the script callback promise.
     */
    private static class DoricHorizontalExposureSeedListener implements ExposureTracker.ExposureListener {
        private ExposureTracker exposureSeedListener;
        private DoricPromise doricPromise;

        public DoricHorizontalExposureSeedListener(final RecyclerView recyclerView, DoricPromise promise) {
            AppMethodBeat.i(52559);
            this.doricPromise = promise;
            // Creating the tracker with this as its listener is what starts seed callbacks for the
            // list.
            exposureSeedListener = new ExposureTracker(recyclerView, this);
            AppMethodBeat.o(52559);
        }

        @Override
        public void onExposureSeed(int seed) {
            AppMethodBeat.i(52570);
            if (doricPromise != null) {
                // Each seed resolves the same callback promise with the seed as an int.
                doricPromise.resolve(new JavaValue(seed));
            }
            AppMethodBeat.o(52570);
        }

        @Override
        public boolean onUploadSeed(List<Integer> exposureSeedList) {
            // Always returns false and ignores the list.
            return false;
        }

        public void reset() {
            AppMethodBeat.i(52584);
            if (exposureSeedListener != null) {
                exposureSeedListener.reset();
            }
            AppMethodBeat.o(52584);
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onTearDown() {
        AppMethodBeat.i(46884);
        super.onTearDown();
        AppMethodBeat.o(46884);
    }
}
