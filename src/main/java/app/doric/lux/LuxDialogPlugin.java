/*
 * Exposes a native dialog to JavaScript under the plugin name luxDialog. show reads text, image,
 * button styling, an optional custom Doric view and callback names from a JS object, builds a
 * LuxDialog through its Builder and shows it on the activity's fragment manager. Button, image and
 * close-icon listeners fire JS callbacks by name through resolvePromise. The confirm, cancel and
 * close-icon presses also run closeDialog, which drops the custom view's head nodes and fires the
 * dismissed callback. The shown dialog is kept only through a weak reference, which dismiss reads
 * later to close it from JS. Both JS entry points are marked to run on the UI thread.
 */
package app.doric.lux;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogButtonConfig;

import java.lang.ref.WeakReference;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

/**
 * 自定义的Dialog插件
 */
@DoricPlugin(name = "luxDialog")
public class LuxDialogPlugin extends DoricJavaPlugin {

    public LuxDialogPlugin(DoricContext context) {
        super(context);
    }

    /**
     * Turns the object under key into a LuxDialogButtonConfig, or returns null when that property
     * is not an object, so show can leave the builder's default for that button. Each style field
     * (backgroundColor, corners, textColor, border) is filled only when it is present with the
     * expected JS type. Colors arrive as objects whose numeric _value is read as an int.
     */
    private LuxDialogButtonConfig buildButtonConfig(JSObject obj, String key) {
        AppMethodBeat.i(16851);
        JSValue value = obj.getProperty(key);
        if (value.isObject()) {
            LuxDialogButtonConfig config = new LuxDialogButtonConfig();
            JSObject btnObj = value.asObject();

            //背景色
            if (btnObj.propertySet().contains("backgroundColor")) {
                JSValue backgroundValue = btnObj.getProperty("backgroundColor");
                if (backgroundValue.isObject()) {
                    JSObject bgObj = backgroundValue.asObject();

                    //包含colors时取数组中的颜色，否则单色
                    if (bgObj.propertySet().contains("colors")) {
                        JSValue colorsValue = bgObj.getProperty("colors");
                        if (colorsValue.isArray()) {
                            LuxDialogButtonConfig.BgColor bgColor = new LuxDialogButtonConfig.BgColor();
                            // Colors are copied in array order, so an empty colors array gives a
                            // zero-length colors field.
                            JSValue[] colorArray = colorsValue.asArray().toArray();
                            int[] colors = new int[colorArray.length];
                            for (int i = 0; i < colors.length; i++) {
                                colors[i] = colorArray[i].asObject().getProperty("_value").asNumber().toInt();
                            }
                            bgColor.colors = colors;
                            config.bgColor = bgColor;
                        }
                    } else {
                        // A single color is doubled into a two-entry array, e.g. a _value of
                        // 0xFF0000FF gives {0xFF0000FF, 0xFF0000FF}, so it has the same shape as a
                        // colors list.
                        LuxDialogButtonConfig.BgColor bgColor = new LuxDialogButtonConfig.BgColor();
                        int color = bgObj.getProperty("_value").asNumber().toInt();
                        bgColor.colors = new int[]{color, color};
                        config.bgColor = bgColor;
                    }
                }
            }

            //圆角
            if (btnObj.propertySet().contains("corners")) {
                JSValue cornersValue = btnObj.getProperty("corners");
                if (cornersValue.isNumber()) {
                    config.corners = cornersValue.asNumber().toInt();
                }
            }

            //文本颜色
            if (btnObj.propertySet().contains("textColor")) {
                JSValue textColorValue = btnObj.getProperty("textColor");
                if (textColorValue.isObject()) {
                    config.textColor = textColorValue.asObject().getProperty("_value").asNumber().toInt();
                }
            }

            //边框
            if (btnObj.propertySet().contains("border")) {
                JSValue borderValue = btnObj.getProperty("border");
                if (borderValue.isObject()) {
                    JSObject borderObj = borderValue.asObject();
                    LuxDialogButtonConfig.Border border = new LuxDialogButtonConfig.Border();
                    // Width is read without a type check, while color is set only when it is an
                    // object.
                    border.width = borderObj.getProperty("width").asNumber().toInt();
                    JSValue colorValue = borderObj.getProperty("color");
                    if (colorValue.isObject()) {
                        border.color = colorValue.asObject().getProperty("_value").asNumber().toInt();
                    }
                    config.border = border;
                }
            }
            AppMethodBeat.o(16851);
            return config;
        }
        // Both exits call o with the same id as the i call at entry.
        AppMethodBeat.o(16851);
        return null;
    }

    /**
     * Reads all parameters, then builds and shows the dialog; any exception along the way turns
     * into a rejection of promise. title, message, confirmText, cancelText, imageUrl, imageName
     * and showCloseButton are read without type checks. hideBottomButton, confirmType and the
     * callback names fall back to defaults when they are absent or of another type.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void show(final JSObject params, final DoricPromise promise) {
        AppMethodBeat.i(16914);
        try {
            String title = params.getProperty("title").asString().value();
            String message = params.getProperty("message").asString().value();
            String confirmText = params.getProperty("confirmText").asString().value();
            String cancelText = params.getProperty("cancelText").asString().value();
            String imageUrl = params.getProperty("imageUrl").asString().value();

            String imageName = params.getProperty("imageName").asString().value();
            params.getProperty("customHeight").asNumber().value().intValue();
            boolean showCloseButton = params.getProperty("showCloseButton").asBoolean().value();

            // Defaults to false and is only passed on when a custom view is given.
            boolean hideBottomButton = false;
            if (params.getProperty("hideBottomButton").isBoolean()) {
                hideBottomButton = params.getProperty("hideBottomButton").asBoolean().value();
            }

            // =============      callback    ===========
            final String confirmCallback = getCallbackName(params.getProperty("confirm"));
            // A callback name becomes an empty string when its property is not a string, and
            // resolvePromise skips empty names, so an omitted callback is simply never fired.
            final String cancelCallback = getCallbackName(params.getProperty("cancel"));
            final String closeCallback = getCallbackName(params.getProperty("close"));
            final String imageClickCallback = getCallbackName(params.getProperty("imageClick"));
            final String dismissedCallback = getCallbackName(params.getProperty("dismissed"));

            JSValue confirmTypeValue = params.getProperty("confirmType");
            int confirmType = 0;
            if (confirmTypeValue.isNumber()) {
                confirmType = confirmTypeValue.asNumber().toInt();
            }

            // =============      预处理        ===========

            LuxDialog.Builder builder = new LuxDialog.Builder();
            builder.setTitle(title);
            builder.setMessage(message);

            // confirmType 1 and 2 pass through unchanged; any other number, or a non-number,
            // selects type 0.
            if (confirmType == 1) {
                builder.setPositiveButtonType(1);
            } else if (confirmType == 2) {
                builder.setPositiveButtonType(2);
            } else {
                builder.setPositiveButtonType(0);
            }


            // A null config is skipped, so the builder keeps its own style for that button.
            LuxDialogButtonConfig confirmButtonConfig = buildButtonConfig(params, "confirmButtonConfig");
            if (confirmButtonConfig != null) {
                builder.setConfirmButtonConfig(confirmButtonConfig);
            }
            LuxDialogButtonConfig cancelButtonConfig = buildButtonConfig(params, "cancelButtonConfig");
            if (cancelButtonConfig != null) {
                builder.setCancelButtonConfig(cancelButtonConfig);
            }

            // =============      CustomView    ===========

            JSValue customViewValue = params.getProperty("customView");
            // The custom view is described by id, type and props. The node is created from the
            // registered type, given the id, set up with zero-size FrameLayout params and then
            // blended with props, so its view exists before it is wrapped.
            if (customViewValue.isObject()) {
                JSObject customViewObj = customViewValue.asObject();
                String viewId = customViewObj.getProperty("id").asString().value();
                String type = customViewObj.getProperty("type").asString().value();

                JSObject props = customViewObj.getProperty("props").asObject();

                ViewNode viewNode = ViewNode.create(getDoricContext(), type);
                viewNode.setId(viewId);
                viewNode.init(new FrameLayout.LayoutParams(0, 0));
                viewNode.blend(props);
                // Registering it as a head node under luxDialog ties it to the context until
                // closeDialog clears that group.
                getDoricContext().addHeadNode("luxDialog", viewNode);

                // The node's view is wrapped in a FrameLayout, which goes to the builder together
                // with hideBottomButton.
                FrameLayout frameLayout = new FrameLayout(getDoricContext().getContext());
                frameLayout.addView(viewNode.getView());
                builder.setCustomView(frameLayout, hideBottomButton);

            }

            // =============      common    ===========

            builder.setImage(imageUrl,
                    getDoricContext().getContext().getResources().getIdentifier(imageName.toLowerCase(),
                            "drawable", getDoricContext().getContext().getPackageName()),
                    new View.OnClickListener() {
                        // The drawable id is looked up by the lower-cased imageName in the app's
                        // package, and getIdentifier gives 0 when no such drawable exists. A tap
                        // on the image fires only the imageClick callback and does not close the
                        // dialog.
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(16488);
                            resolvePromise(imageClickCallback);
                            AppMethodBeat.o(16488);
                        }
                    });
            // Confirm fires its own callback first and then closeDialog, which clears the custom
            // view and fires dismissed. Cancel and the close icon keep the same order.
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(16509);
                    resolvePromise(confirmCallback);
                    closeDialog(dismissedCallback);
                    AppMethodBeat.o(16509);
                }
            });
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(16722);
                    resolvePromise(cancelCallback);
                    closeDialog(dismissedCallback);
                    AppMethodBeat.o(16722);
                }
            });

            // The close icon is added only when showCloseButton is true, so a dialog from show can
            // only fire closeCallback through this icon.
            if (showCloseButton) {
                builder.setCloseIcon(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(16787);
                        resolvePromise(closeCallback);
                        closeDialog(dismissedCallback);
                        AppMethodBeat.o(16787);
                    }
                });
            }

            // =============      弹窗    ===========
            LuxDialog dialog = builder.show(ActivityHelper.getActivity(getDoricContext().getContext()).getSupportFragmentManager());
            // Only a weak reference is kept, so the plugin does not keep the dialog alive, and
            // dismiss finds null once it is collected. A later show replaces it, so dismiss acts
            // only on the most recent dialog.
            this.dialog = new WeakReference<>(dialog);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the call's promise is rejected with the exception's localized message,
            // and the dialog field is left as it was.
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
        AppMethodBeat.o(16914);
    }

    /**
     * Returns the string value, or an empty string for any other type; the empty string means no
     * callback.
     */
    private String getCallbackName(JSValue value) {
        AppMethodBeat.i(16917);
        if (value.isString()) {
            String name = value.asString().value();
            AppMethodBeat.o(16917);
            return name;
        }
        AppMethodBeat.o(16917);
        return "";
    }

    /**
     * Clears every head node registered under luxDialog, which releases a custom view added by
     * show, then fires the dismissed callback if one was named.
     */
    public void closeDialog(String dismissedCallback) {
        AppMethodBeat.i(16920);
        getDoricContext().clearHeadNodes("luxDialog");
        resolvePromise(dismissedCallback);
        AppMethodBeat.o(16920);
    }

    /**
     * Builds a promise bound to the callback name and resolves it with an empty JavaValue, so the
     * JS side registered under that name receives a resolve with no value. Empty names return
     * before any promise is made.
     */
    private void resolvePromise(String callbackName) {
        AppMethodBeat.i(16925);
        if (callbackName.length() == 0) {
            AppMethodBeat.o(16925);
            return;
        }
        DoricPromise promise = new DoricPromise(getDoricContext(), callbackName);
        promise.resolve(new JavaValue());
        AppMethodBeat.o(16925);
    }

    /**
     * Weak reference to the last dialog shown; it stays null until show succeeds.
     */
    private WeakReference<LuxDialog> dialog;

    /**
     * Closes the last dialog if it is still reachable, then fires the close and dismissed
     * callbacks named in params, in that order. Both callbacks fire even when no dialog was found.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void dismiss(final JSObject params, final DoricPromise promise) {
        AppMethodBeat.i(16934);
        if (null != dialog) {
            LuxDialog luxDialog = dialog.get();
            if (luxDialog != null) {
                luxDialog.dismiss();
            }
        }
        final String closeCallback = getCallbackName(params.getProperty("close"));
        final String dismissedCallback = getCallbackName(params.getProperty("dismissed"));
        resolvePromise(closeCallback);
        closeDialog(dismissedCallback);
        AppMethodBeat.o(16934);

    }
}
