/*
 * Exposes toast and loading-dialog calls to JS under the name "luxToast", each run on the UI
 * thread. The success and fail toasts use a message variant when "message" is a JS string and a
 * default variant otherwise. Loading dialogs are collected in a list, so a later dismiss call
 * closes every dialog opened since the previous dismiss.
 */
package app.doric.lux;

import android.app.Dialog;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSString;
import com.github.midatix.jscore.JSValue;

import java.util.ArrayList;
import java.util.List;

import app.toast.LuxToast;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxToast")
public class ToastPlugin extends DoricJavaPlugin {
    /**
     * Holds open loading dialogs until dismiss is called.
     */
    private List<Dialog> dialogs = new ArrayList<>();

    public ToastPlugin(DoricContext context) {
        super(context);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject paramJsObject) {
        // Unlike the other calls, show has no default branch and reads "message" directly as a
        // string.
        String message = paramJsObject.getProperty("message").asString().value();
        LuxToast.showIconFontDefault(message);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void showSuccess(JSObject paramJsObject) {
        JSValue msg = paramJsObject.getProperty("message");
        // The instanceof check means a missing or non-string message chooses the default toast.
        if (msg instanceof JSString) {
            LuxToast.showToast(msg.asString().value());
        } else {
            LuxToast.showDefault();
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void showFail(JSObject paramJsObject) {
        JSValue msg = paramJsObject.getProperty("message");
        if (msg instanceof JSString) {
            LuxToast.showError(msg.asString().value());
        } else {
            LuxToast.showDefaultAlt();
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void showLoading(JSObject paramJsObject) {
        JSValue msg = paramJsObject.getProperty("message");
        if (msg instanceof JSString) {
            dialogs.add(LuxToast.createLoadingDialogWithMessage(getDoricContext().getContext(), msg.asString().value()));
        } else {
            dialogs.add(LuxToast.createLoadingDialog(getDoricContext().getContext()));
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void dismiss() {
        // Closes every dialog collected so far, then empties the list so the same dialogs are not
        // dismissed again.
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
    }
}
