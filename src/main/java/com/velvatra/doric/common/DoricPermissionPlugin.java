/*
 * Lets Doric JavaScript ask for Android permissions by number and resolves the promise with an
 * accept flag and a rationale flag. request runs on the UI thread, reads permissionType and scene,
 * finds the hosting Activity, and hands off only while that Activity is alive. requestPermission
 * then routes type 0 to the audio-recording request, which reports a real rationale. Every other
 * type goes to requestInternalPermission, whose types 1 to 8 report rationale as false through
 * callJs.
 */
package com.velvatra.doric.common;

import android.app.Activity;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;

import org.json.JSONObject;

import permission.request.PermissionRequester;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "yppPermission")
public class DoricPermissionPlugin extends DoricJavaPlugin {
    public DoricPermissionPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void request(JSObject param, DoricPromise promise) {
        JSValue jsValue = param.getProperty("permissionType");
        if (jsValue.isNumber()) {
            int permissionType = jsValue.asNumber().toInt();
            // scene is forwarded unchanged as the content argument of each request.
            String content = param.getProperty("scene").asString().value();
            // The Doric context may wrap the Activity, so it is unwrapped first; a finishing or
            // destroyed Activity cannot host the request.
            Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                requestPermission(activity, permissionType, content, promise);
            }
        }
    }

    private void requestPermission(Activity activity, int permissionType, String content, DoricPromise promise) {
        if (permissionType == 0) {
            // This callback receives both the grant result and a rationale flag, and both go back
            // to JS as they are.
            PermissionRequester.INSTANCE.requestRecordAudioWithResult(activity, content, (accept, rationale) -> {
                try {
                    JSONObject json = new JSONObject();
                    json.put("accept", accept);
                    json.put("rationale", rationale);
                    promise.resolve(new JavaValue(json));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject(new JavaValue(e.getMessage()));
                }
                // Returning null satisfies the callback's return type; the result reaches JS only
                // through the promise.
                return null;
            });
        } else {
            requestInternalPermission(activity, permissionType, content, promise);
        }
    }

    /**
     * Requests a single permission by type and reports only whether it was granted.
     */
    private void requestInternalPermission(Activity activity, int permissionType, String content, DoricPromise promise) {
        // Types map as follows: 1 camera, 2 phone call, 3 location, 4 requestIfEnabled with true,
        // 5 calendar, 6 phone state, 7 overlay window, 8 clipboard.
        switch(permissionType) {
            case 1:
                PermissionRequester.INSTANCE.requestCamera(activity, content, (accept) -> {
                    this.callJs(promise, accept);
                    return null;
                });
                break;
            case 2:
                PermissionRequester.INSTANCE.requestCallPhone(activity, content, (accept) -> {
                    this.callJs(promise, accept);
                    return null;
                });
                break;
            case 3:
                PermissionRequester.INSTANCE.requestLocation(activity, content, (accept) -> {
                    this.callJs(promise, accept);
                    return null;
                });
                break;
            case 4:
                PermissionRequester.INSTANCE.requestIfEnabled(activity, content, true, (accept) -> {
                    this.callJs(promise, accept);
                    return null;
                });
                break;
            case 5:
                PermissionRequester.INSTANCE.requestCalendar(activity, content, (accept) -> {
                    this.callJs(promise, accept);
                    return null;
                });
                break;
            case 6:
                PermissionRequester.INSTANCE.requestPhoneState(activity, content, (accept) -> {
                    this.callJs(promise, accept);
                    return null;
                });
                break;
            case 7:
                PermissionRequester.INSTANCE.requestOverlayWindow(activity, content, (accept) -> {
                    this.callJs(promise, accept);
                    return null;
                });
                break;
            case 8:
                PermissionRequester.INSTANCE.requestClipboard(activity, content, (accept) -> {
                    this.callJs(promise, accept);
                    return null;
                });
        }
    }

    /**
     * Shared result for types 1 to 8. The requester reports only a grant flag, so rationale is
     * always sent as false, for example {accept: true, rationale: false}. If JSONObject.put
     * throws, the promise rejects with the message.
     */
    private void callJs(DoricPromise promise, boolean accept) {
        try {
            JSONObject json = new JSONObject();
            json.put("accept", accept);
            json.put("rationale", false);
            promise.resolve(new JavaValue(json));
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new JavaValue(e.getMessage()));
        }
    }
}
