/*
 * Builds a DoricPromise from a callback id held under a given key of a JS object.
 */
package app.doric.promise;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;

public class PromiseHelper {

    /**
     * Returns null when the key is absent, not a string, or an empty string, so callers must check
     * for null before settling.
     */
    public static DoricPromise createPromise(DoricContext context, JSObject args, String key){
        AppMethodBeat.i(58761);
        JSValue value = args.getProperty(key);
        DoricPromise promise = null;
        if (value != null && value.isString()){
            String callbackId = value.asString().value();
            if(!TextUtils.isEmpty(callbackId)){
                promise = new DoricPromise(context, callbackId);
            }
        }
        AppMethodBeat.o(58761);
        return promise;
    }

}
