/*
 * Lets JavaScript show a message dialog through the plugin name luxAlertDialog. show copies title,
 * content and button labels from the JS object into a MessageDialog builder and shows it. The
 * confirm button resolves the promise, the cancel button rejects it, and an exception during setup
 * rejects it with its message.
 */
package app.doric.lux;

import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;

import com.velvatra.lux.widget.dialog.MessageDialog;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxAlertDialog")
public class LuxAlertDialogPlugin extends DoricJavaPlugin {
    public LuxAlertDialogPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject args, final DoricPromise promise) {
        AppMethodBeat.i(15660);
        try {
            MessageDialog.MessageDialogBuilder builder =
                    new MessageDialog.MessageDialogBuilder(getDoricContext().getContext());
            JSValue jsTitle = args.getProperty("title");
            JSValue jsContent = args.getProperty("content");
            JSValue jsCancelText = args.getProperty("cancelText");
            JSValue jsConfirmText = args.getProperty("confirmText");

            // Each field is applied only when it is a JS string; other values are ignored and the
            // builder keeps whatever it had.
            if (jsTitle.isString())
                builder.setTitle(jsTitle.asString().value());
            if (jsContent.isString())
                builder.setMessage(jsContent.asString().value());
            if (jsCancelText.isString())
                builder.setNegativeButton(jsCancelText.asString().value(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppMethodBeat.i(15593);
                        promise.reject();
                        AppMethodBeat.o(15593);
                    }
                });
            // The positive button is always added; a missing or non-string confirmText gives it an
            // empty label.
            builder.setPositiveButton(jsConfirmText.isString() ? jsConfirmText.asString().value() : "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppMethodBeat.i(15614);
                            promise.resolve();
                            AppMethodBeat.o(15614);
                        }
                    });
            builder.show();
        } catch (Exception e) {
            // Errors are not printed here, only passed back in the rejection.
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
        AppMethodBeat.o(15660);
    }
}
