/*
 * Turns a promise id, read as a string property under the given key of a JS parameter object, into
 * a DoricPromise bound to the context; returns null when the property is absent, not a string or
 * empty.
 */
package com.velvatra.doric.common.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JSObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;

public class Utilities {

    private Utilities() {
    }

    public static DoricPromise obtainDoricPromise(DoricContext context, JSObject params, String key) {
        AppMethodBeat.i(50416);
        DoricPromise promise = null;
        JSValue callbackValue = params.getProperty(key);
        // Values of any other JS type yield no promise rather than an error.
        if (callbackValue != null && callbackValue.isString()) {
            String promiseId = callbackValue.asString().value();
            if (!TextUtils.isEmpty(promiseId)) {
                promise = new DoricPromise(context, promiseId);
            }
        }
        AppMethodBeat.o(50416);
        return promise;
    }
}
