/*
 * Lets JavaScript show an action sheet through the plugin name luxActionSheet. show reads a JS
 * options object, fills an ActionSheetDialog builder, shows the dialog and settles the promise
 * once the user picks an item, cancels, or the setup throws. The open dialog is kept in a map
 * keyed by the time show started, and the click and cancel callbacks capture that key to remove
 * their entry. Three helper methods read typed values from JS objects and fall back to defaults
 * when a key is absent or of another type.
 */
package app.doric.lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSArray;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.widget.dialog.ActionSheetDialog;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetCallback;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxActionSheet")
public class LuxActionSheetPlugin extends DoricJavaPlugin {

    /**
     * Open dialogs by start time in milliseconds; entries are added after the dialog is shown and
     * removed by the callbacks.
     */
    private Map<Long, ActionSheetDialog> dialogs;

    public LuxActionSheetPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(15429);
        dialogs = new HashMap<>();
        AppMethodBeat.o(15429);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject args, final DoricPromise promise) {
        AppMethodBeat.i(15530);
        try {
            // Captured by both callbacks below as the key for this call's dialog in the map.
            long timestamp = System.currentTimeMillis();
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder();
            JSValue data = args.getProperty("data");
            List<ActionSheetModel> models = new ArrayList<>();
            // If data is not an array, no action models are given to the builder; array entries
            // that are not objects are skipped.
            if (data.isArray()) {
                JSValue[] items = data.asArray().toArray();
                for (int i = 0; i < items.length; i++) {
                    JSValue data0 = items[i];
                    if (data0.isObject()) {
                        JSObject obj = data0.asObject();
                        // title is null when missing or not a string, because getValue passes null
                        // as the default.
                        String title = (String) getValue(obj, "title", JSValue.JSType.String);
                        ActionSheetModel model = new ActionSheetModel(title);
                        model.enable = (Boolean) getValueOrDefault(obj, "enable", JSValue.JSType.Boolean, false);
                        // Colors and sizes may arrive as plain numbers or as objects carrying a
                        // numeric _value; either way, missing or non-numeric values become 0.
                        model.titleColor = (Integer) getNumberValue(obj, "titleColor", Integer.class, 0);
                        model.titleSize = (Integer) getNumberValue(obj, "titleSize", Integer.class, 0);
                        model.titleTips = (String) getValueOrDefault(obj, "titleTips", JSValue.JSType.String, "");
                        model.tipsSize = (Integer) getNumberValue(obj, "tipsSize", Integer.class, 0);
                        model.tipsColor = (Integer) getNumberValue(obj, "tipsColor", Integer.class, 0);
                        models.add(model);
                    }
                }
                builder.actionModels(models);
            }
            builder.dimAmount(0.5f);
            builder.cancelable(true);
            builder.title((String) getValue(args, "title", JSValue.JSType.String));
            builder.titleColor((Integer) getNumberValue(args, "titleColor", Integer.class, 0));
            int titleSize = (Integer) getNumberValue(args, "titleSize", Integer.class, 0);
            // A titleSize of 0, which is also what a missing value yields, leaves the builder's
            // own title size untouched.
            if (titleSize != 0) builder.titleSize(titleSize);
            builder.boldTitle((Boolean) getValueOrDefault(args, "isTitleBold", JSValue.JSType.Boolean, false));
            builder.buttonTextColor((Integer) getNumberValue(args, "cancelTextColor", Integer.class, 0));
            JSValue cancelBackgroundColors = args.getProperty("cancelBackgroundColors");
            if (cancelBackgroundColors.isArray()) {
                int[] colors = new int[cancelBackgroundColors.asArray().size()];
                JSArray cancelBackgroundColorsArray = cancelBackgroundColors.asArray();
                for (int i = 0; i < cancelBackgroundColorsArray.size(); i++) {
                    // Unlike getNumberValue, each color entry is read only through its _value
                    // property, so every element is expected to be a wrapper object.
                    colors[i] = cancelBackgroundColorsArray.get(i).asObject().getProperty("_value").asNumber().toInt();
                }
                builder.buttonColors(colors);
            }
            builder.buttonText(ColorUtils.getString(ResourceIds.Strings.cancelText));
            builder.itemClickListener(new ActionSheetCallback() {
                @Override
                public void onItemClick(int key) {
                    AppMethodBeat.i(15399);
                    promise.resolve(new JavaValue(key));
                    // Resolves with the clicked key first, then removes this call's map entry and
                    // dismisses the dialog it held.
                    ActionSheetDialog dialog = dialogs.remove(timestamp);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppMethodBeat.o(15399);
                }

                @Override
                public void onCancel() {
                    AppMethodBeat.i(15407);
                    // Cancel rejects with an empty value and only removes the map entry; no
                    // dismiss call is made here.
                    promise.reject(new JavaValue());
                    dialogs.remove(timestamp);
                    AppMethodBeat.o(15407);
                }
            });
            // The dialog goes onto the fragment manager of the activity that ActivityHelper
            // returns for this Doric context, and the returned dialog is stored under the captured
            // timestamp.
            ActionSheetDialog dialog = builder.show(ActivityHelper.getActivity(getDoricContext().getContext()).getSupportFragmentManager());
            dialogs.put(timestamp, dialog);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or showing is printed and turns into a rejection
            // carrying its localized message.
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
        AppMethodBeat.o(15530);
    }

    public Object getValue(JSObject args, String key, JSValue.JSType type) {
        AppMethodBeat.i(15535);
        Object result = getValueOrDefault(args, key, type, null);
        AppMethodBeat.o(15535);
        return result;
    }

    /**
     * Returns a value only when its JS type equals the requested type: arrays come back as
     * JSValue[], strings and booleans as Java values, and any other matching type, such as a
     * number, still falls back to defaultValue. Example: a key holding 5, asked for as String,
     * returns defaultValue.
     */
    public Object getValueOrDefault(JSObject args, String key, JSValue.JSType type, Object defaultValue) {
        AppMethodBeat.i(15551);
        JSValue value = args.getProperty(key);
        if (value.getJSType() == type) {
            if (value.isArray()) {
                Object o = value.asArray().toArray();
                AppMethodBeat.o(15551);
                return o;
            } else if (value.isString()) {
                Object o = value.asString().value();
                AppMethodBeat.o(15551);
                return o;
            } else if (value.isBoolean()) {
                Object o = value.asBoolean().value();
                AppMethodBeat.o(15551);
                return o;
            }
        }
        AppMethodBeat.o(15551);
        return defaultValue;
    }

    public Object getNumberValue(JSObject args, String key, Class clazz, int defaultValue) {
        AppMethodBeat.i(15569);
        JSValue value = args.getProperty(key);
        // Wrapped numbers are unwrapped one level, so {_value: 16} and 16 both give 16 for
        // Integer.class.
        if (value.isObject()) {
            value = value.asObject().getProperty("_value");
        }
        if (value.isNumber()) {
            if (clazz == Double.class) {
                Object o = value.asNumber().toDouble();
                AppMethodBeat.o(15569);
                return o;
            } else if (clazz == Integer.class) {
                Object o = value.asNumber().toInt();
                AppMethodBeat.o(15569);
                return o;
            } else if (clazz == Float.class) {
                Object o = value.asNumber().toFloat();
                AppMethodBeat.o(15569);
                return o;
            } else if (clazz == Long.class) {
                Object o = value.asNumber().toLong();
                AppMethodBeat.o(15569);
                return o;
            }
        }
        // Non-numbers and unlisted classes return defaultValue boxed as an Integer; callers in
        // this file ask only for Integer.class.
        AppMethodBeat.o(15569);
        return defaultValue;
    }
}
