/*
 * Script plugin named yppExposure that reports list item exposure to the script. exposure finds a
 * list node by a path of view ids, attaches an ExposureTracker to its RecyclerView, and resolves a
 * separate callbackId promise with each exposed seed. reset and resetExposure reset one tracker or
 * all of them. Listeners are kept per RecyclerView for the plugin's life, so reset only reaches
 * lists registered through exposure. The three bridge methods run on the UI thread, and most
 * methods are bracketed by AppMethodBeat.i and AppMethodBeat.o calls with matching ids, including
 * before the early return.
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
import java.util.Iterator;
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

@DoricPlugin(name = "yppExposure")
public class DoricYppExposurePlugin extends DoricJavaPlugin {
    private static final String TAG = "BriralioYppExposurePlugin";

    public DoricYppExposurePlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(52371);
        listeners = new HashMap<>();
        AppMethodBeat.o(52371);
    }

    /**
     * Keyed by RecyclerView, so calling exposure again for the same list replaces its entry.
     */
    private final Map<RecyclerView, DoricExposureSeedListener> listeners;

    @DoricMethod(thread = ThreadMode.UI)
    public void exposure(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(52405);
        // Without a non-empty callbackId string, the call is rejected before any list lookup.
        DoricPromise exposurePromise = obtainExposurePromise(args);
        if (exposurePromise == null) {
            promise.reject(new JavaValue("No Callback Function"));
            AppMethodBeat.o(52405);
            return;
        }
        ViewNode node = getListNode(args);
        if (node != null) {
            View view = node.getView();
            // When the found node's view is not a RecyclerView, nothing is attached, yet the call
            // still resolves.
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // Seeds arrive through the callback promise, not through this call's promise,
                // which resolves right after attaching.
                DoricExposureSeedListener exposureSeedListener = new DoricExposureSeedListener(recyclerView, exposurePromise);
                listeners.put(recyclerView, exposureSeedListener);
            }
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Not Found ListView"));
        }
        AppMethodBeat.o(52405);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void resetExposure(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(52424);
        // Resets every tracker registered so far and keeps each one in the map.
        Iterator<DoricExposureSeedListener> iterator = listeners.values().iterator();
        while (iterator.hasNext()) {
            DoricExposureSeedListener next = iterator.next();
            next.reset();
        }
        promise.resolve();
        AppMethodBeat.o(52424);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void reset(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(52462);
        ViewNode node = getListNode(args);
        if (node != null) {
            View view = node.getView();
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // A list never passed to exposure has no entry here, and the call simply resolves.
                DoricExposureSeedListener exposureSeedListener = listeners.get(recyclerView);
                if (exposureSeedListener != null) {
                    exposureSeedListener.reset();
                }
            }
            promise.resolve();
        } else {
            promise.reject(new JavaValue("Not Found ListView"));
        }
        AppMethodBeat.o(52462);
    }

    /**
     * viewList is a path. The first id is looked up in the context, and each later string id is
     * looked up inside the node found so far when that node is a SuperNode. For example, ["root",
     * "list"] gives the list under root. If a lookup returns null, the next id is looked up in the
     * context again.
     */
    private ViewNode getListNode(JSObject args) {
        AppMethodBeat.i(52510);
        JSValue[] viewIds = args.getProperty("viewList").asArray().toArray();
        ViewNode listNode = null;
        try {
            for (JSValue id : viewIds) {
                if (listNode == null) {
                    listNode = getDoricContext().targetViewNode(id.asString().value());
                } else if (id.isString() && listNode instanceof SuperNode) {
                    listNode = ((SuperNode) listNode).getSubNodeById(id.asString().value());
                }
            }
        } catch (Exception e) {
            // A failed lookup or cast is logged, and whatever node was found before it is
            // returned.
            e.printStackTrace();
            Logger.error(TAG, "getListNode exception: " + e.getMessage());
        }
        AppMethodBeat.o(52510);
        return listNode;
    }

    private DoricPromise obtainExposurePromise(JSObject args) {
        AppMethodBeat.i(52533);
        JSValue cb = args.getProperty("callbackId");
        DoricPromise exposurePromise;
        // The callback id becomes a promise bound to this context, which exposure gives to the
        // listener.
        if (cb != null && cb.isString() && !TextUtils.isEmpty(cb.asString().value())) {
            exposurePromise = new DoricPromise(getDoricContext(), cb.asString().value());
        } else {
            exposurePromise = null;
        }
        AppMethodBeat.o(52533);
        return exposurePromise;
    }

    /**
     * Links one ExposureTracker on one RecyclerView to one script callback. The tracker is created
     * here with this object as its listener.
     */
    private static class DoricExposureSeedListener implements ExposureTracker.ExposureListener {
        private ExposureTracker exposureSeedListener;
        private DoricPromise doricPromise;

        public DoricExposureSeedListener(final RecyclerView recyclerView, DoricPromise promise) {
            AppMethodBeat.i(54173);
            this.doricPromise = promise;
            exposureSeedListener = new ExposureTracker(recyclerView, this);
            AppMethodBeat.o(54173);
        }

        /**
         * Each exposed seed resolves the callback promise with that seed number.
         */
        @Override
        public void onExposureSeed(int seed) {
            AppMethodBeat.i(54188);
            if (doricPromise != null) {
                doricPromise.resolve(new JavaValue(seed));
            }
            AppMethodBeat.o(54188);
        }

        @Override
        public boolean onUploadSeed(List<Integer> exposureSeedList) {
            return false;
        }

        public void reset() {
            AppMethodBeat.i(54201);
            if (exposureSeedListener != null) {
                exposureSeedListener.reset();
            }
            AppMethodBeat.o(54201);
        }
    }

    /**
     * Tear-down only calls the base plugin's onTearDown inside the AppMethodBeat bracket.
     */
    @Override
    public void onTearDown() {
        AppMethodBeat.i(52537);
        super.onTearDown();
        AppMethodBeat.o(52537);
    }

}
