/*
 * Lets Doric scripts read one entry of the app's ConfigService JSON under the plugin name
 * appConfig. get takes a key property and, when it is a string, hands it to getValue. getValue
 * looks the key up in the fastjson object from ConfigService and resolves the promise with the
 * value converted for the script side. A missing key rejects with "value is null".
 */
package com.velvatra.doric.common;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.configservice.ConfigService;

import java.util.List;

import org.json.JSONArray;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "appConfig")
public class DoricConfigServicePlugin extends DoricJavaPlugin {
    public DoricConfigServicePlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void get(JSObject data, DoricPromise promise) {
        AppMethodBeat.i(51287);
        JSValue jsValue = data.getProperty("key");
        // Only string keys are looked up; a key of any other type starts no lookup.
        if (jsValue.isString()) {
            getValue(jsValue.asString().value(), promise);
        }
        AppMethodBeat.o(51287);
    }

    private void getValue(String key, DoricPromise promise) {
        AppMethodBeat.i(51319);
        JSONObject jsonObject = ConfigService.getInstance().getConfigJson();
        if (jsonObject == null) {
            AppMethodBeat.o(51319);
            return;
        }

        // fastjson get returns null both for an absent key and for a key mapped to null, so both
        // cases reject the same way.
        Object data = jsonObject.get(key);
        if (data == null) {
            promise.reject(new JavaValue("value is null"));
            AppMethodBeat.o(51319);
            return;
        }

        try {
            // List values, fastjson arrays among them, are copied element by element into an
            // org.json JSONArray. Everything else goes through DoricUtils.toJavaValue.
            if (data instanceof List) {
                JSONArray jsonArray = new JSONArray();
                for (Object object : ((List) data)) {
                    jsonArray.put(object);
                }
                promise.resolve(new JavaValue(jsonArray));
            } else {
                JavaValue result = DoricUtils.toJavaValue(data);
                promise.resolve(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new JavaValue(e.getMessage()));
        }
        AppMethodBeat.o(51319);
    }

}
