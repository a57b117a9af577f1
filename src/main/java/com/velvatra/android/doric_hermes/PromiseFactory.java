/*
 * Builds a DoricPromise from a string id found under the given key of a JS argument object. It
 * returns null when the property is missing, is not a string, or is empty.
 */
package com.velvatra.android.doric_hermes;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;

/**
 * Promise工厂
 */

public class PromiseFactory {
    /**
     * For example, {cb:"42"} with key cb gives a promise bound to id 42, while {cb:7} or {cb:""}
     * gives null, so callers must check for null.
     */
    public static DoricPromise createPromiseFromArgument(DoricContext context, JSObject argument, String key) {
        AppMethodBeat.i(47108);
        DoricPromise result = null;
        JSValue jsValue = argument.getProperty(key);
        if (jsValue != null && jsValue.isString()) {
            String promiseId = jsValue.asString().value();
            if (!TextUtils.isEmpty(promiseId)) {
                result = new DoricPromise(context, promiseId);
            }
        }
        AppMethodBeat.o(47108);
        return result;
    }
}
