/*
 * Relays notification content strings from the Hermes SDK's notification source to JS callbacks.
 * Construction subscribes one listener per plugin instance. JS then registers callbacks by id
 * through addNotificationListener and drops them with removeNotificationListener. Each
 * notification resolves every registered callback promise with the same content string, and
 * teardown unsubscribes the listener and empties the registry.
 */
package com.velvatra.android.doric_hermes;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JavaValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.notify2.NotificationListener;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import app.hermes.bridge.HermesSdk;

@DoricPlugin(name = "hermesNotification")
public class HermesNotificationPlugin extends DoricJavaPlugin {

    /**
     * Maps each callback id to the promise bound to it. A ConcurrentHashMap lets notifyListeners
     * iterate while entries are added or removed, without ConcurrentModificationException.
     * Registering an id again replaces its earlier promise.
     */
    private final Map<String, DoricPromise> promises;
    /**
     * Kept as a field so that the exact instance passed to addListener can be handed to
     * removeListener in onTearDown.
     */
    private final NotificationListener listener = content -> notifyListeners(content);

    public HermesNotificationPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(46431);
        promises = new ConcurrentHashMap<>();
        HermesSdk.INSTANCE.getNotificationSource().addListener(listener);
        AppMethodBeat.o(46431);
    }

    private void notifyListeners(String content) {
        AppMethodBeat.i(46454);
        for (DoricPromise promise : promises.values()) {
            promise.resolve(new JavaValue(content));
        }
        AppMethodBeat.o(46454);
    }

    @DoricMethod
    public void addNotificationListener(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46441);
        // Registration reads the id from funcId, while removal reads it from callbackId. The id
        // resolved below is the value removal expects.
        String callbackId = args.getProperty("funcId").asString().value();
        // When the id is empty, nothing is stored and the caller's promise is left unresolved.
        if (!TextUtils.isEmpty(callbackId)) {
            DoricPromise doricPromise = new DoricPromise(getDoricContext(), callbackId);
            promises.put(callbackId, doricPromise);
            promise.resolve(new JavaValue(callbackId));
        }
        AppMethodBeat.o(46441);
    }

    @DoricMethod
    public void removeNotificationListener(JSObject args, DoricPromise promise) {
        AppMethodBeat.i(46444);
        String callbackId = args.getProperty("callbackId").asString().value();
        if (!TextUtils.isEmpty(callbackId)) {
            promises.remove(callbackId);
        }
        // Resolves with no value whether or not an entry was removed, so an empty or unknown id
        // looks the same to JS as a successful removal.
        promise.resolve();
        AppMethodBeat.o(46444);
    }

    @Override
    public void onTearDown() {
        AppMethodBeat.i(46447);
        super.onTearDown();
        HermesSdk.INSTANCE.getNotificationSource().removeListener(listener);
        promises.clear();
        AppMethodBeat.o(46447);
    }

}
