/*
 * Runs an options wheel picker for JS as the "luxPicker" plugin, with one to three columns built
 * from arrays of titles. show must come first: it creates the picker and the selectedIndexes map,
 * and reload returns without effect while picker is null. Each wheel gets a PickerItemListener
 * that records its column's current row in selectedIndexes and reports it to the "selected"
 * callback. reload reads that map to keep rows across new data. Confirming a choice reaches
 * onOptionsSelect, which reports all three rows to the "onFinished" callback. Callbacks are ids
 * resolved through a new DoricPromise.
 */
package app.doric.lux;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.velvatra.lux.component.picker.wheelview.view.LuxPickerWheelView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxPicker")
public class LuxPickerPlugin extends DoricJavaPlugin implements pickerlistener.OnOptionsSelectListener {

    /**
     * Null until show runs; each show replaces it with a newly built picker.
     */
    pickerview.OptionsPickerView<String> picker;

    /**
     * Set only when the show params hold a string, so an earlier value stays if a later show omits
     * it.
     */
    String onFinishedCallback;

    String selectedCallback;

    /**
     * Maps a column index string ("0", "1", "2") to the default row or the last row scrolled to in that column.
     * reload reads it.
     */
    JSONObject selectedIndexes;


    public LuxPickerPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(17581);
        // A fresh map on each show keeps rows from an earlier picker out of reload.
        selectedIndexes = new JSONObject();
        // Passing this as the select listener sends confirmed choices to onOptionsSelect.
        picker = new pickerbuilder.OptionsPickerBuilder(getDoricContext().getContext(), this).build();
        JSValue titles = params.getProperty("titles");
        if (titles.isArray()) {
            JSValue[] titlesArray = titles.asArray().toArray();
            // The column count follows the titles length: three lists, two lists with a null
            // third, or one list through setPicker. Any other length sets no data, and every
            // element must itself be an array.
            if (titlesArray.length == 3) {
                picker.setPickers(Arrays.asList(titlesArray[0].asArray().toJavaObject()), Arrays.asList(titlesArray[1].asArray().toJavaObject()), Arrays.asList(titlesArray[2].asArray().toJavaObject()));
            } else if (titlesArray.length == 2) {
                picker.setPickers(Arrays.asList(titlesArray[0].asArray().toJavaObject()), Arrays.asList(titlesArray[1].asArray().toJavaObject()), null);
            } else if (titlesArray.length == 1) {
                picker.setPicker(Arrays.asList(titlesArray[0].asArray().toJavaObject()));
            }
            // Each PickerItemListener constructor writes 0 for its column, so a two-column show
            // starts the map as {"0":0,"1":0}.
            LuxPickerWheelView wheelA = (LuxPickerWheelView) picker.findViewById(ResourceIds.Ids.firstWheel);
            if (wheelA != null) {
                wheelA.setOnItemSelectedListener(new PickerItemListener(0));
            }
            if (titlesArray.length > 1) {
                LuxPickerWheelView wheelB = (LuxPickerWheelView) picker.findViewById(ResourceIds.Ids.secondWheel);
                if (wheelB != null) {
                    wheelB.setOnItemSelectedListener(new PickerItemListener(1));
                }
            }
            if (titlesArray.length > 2) {
                LuxPickerWheelView wheelC = (LuxPickerWheelView) picker.findViewById(ResourceIds.Ids.thirdWheel);
                if (wheelC != null) {
                    wheelC.setOnItemSelectedListener(new PickerItemListener(2));
                }
            }
        }
        JSValue indexes = params.getProperty("defaultSelectedIndexes");
        if (indexes.isArray()) {
            // Default indexes are written into selectedIndexes, so reload keeps them when it runs
            // before any scroll.
            int[] indexArray = indexes.asArray().toIntArray();
            // The defaults are written after the listeners were built, so they replace those
            // zeros. Four or more entries match no branch, so neither the map nor the wheels
            // change. For example, [2,5] gives {"0":2,"1":5} and setSelectOptions(2,5).
            if (indexArray.length <= 3) {
                try {
                    for (int i = 0; i < indexArray.length; i++) {
                        selectedIndexes.put(String.valueOf(i), indexArray[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (indexArray.length == 3) {
                picker.setSelectOptions(indexArray[0], indexArray[1], indexArray[2]);
            } else if (indexArray.length == 2) {
                picker.setSelectOptions(indexArray[0], indexArray[1]);
            } else if (indexArray.length == 1) {
                picker.setSelectOption(indexArray[0]);
            }
        }
        JSValue onFinished = params.getProperty("onFinished");
        if (onFinished.isString()) {
            onFinishedCallback = onFinished.asString().toString();
        }
        JSValue selected = params.getProperty("selected");
        if (selected.isString()) {
            selectedCallback = selected.asString().toString();
        }
        // The promise resolves as soon as the picker is shown, not when a choice is made.
        picker.show();
        promise.resolve();
        AppMethodBeat.o(17581);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void reload(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(17595);
        if (picker == null) {
            promise.resolve();
            AppMethodBeat.o(17595);
            return;
        }
        JSValue titles = params.getProperty("titles");
        if (titles.isArray()) {
            // Keep the rows that were selected before the reload
            int optionsA = 0;
            int optionsB = 0;
            int optionsC = 0;
            // The keys are read in order "0", "1", "2". A missing key throws, the catch below logs
            // it, and the rest stay 0. For example, a one-column map {"0":4} yields 4, 0, 0.
            try {
                optionsA = (Integer)selectedIndexes.get(String.valueOf(0));
                optionsB = (Integer)selectedIndexes.get(String.valueOf(1));
                optionsC = (Integer)selectedIndexes.get(String.valueOf(2));
            }catch (Exception e){
                e.printStackTrace();
            }
            JSValue[] titlesArray = titles.asArray().toArray();
            // Rows are reapplied after the new data, and the branch follows the new titles length
            // rather than the column count from show.
            if (titlesArray.length == 3) {
                picker.setPickers(Arrays.asList(titlesArray[0].asArray().toJavaObject()), Arrays.asList(titlesArray[1].asArray().toJavaObject()), Arrays.asList(titlesArray[2].asArray().toJavaObject()));
                picker.setSelectOptions(optionsA, optionsB, optionsC);
            } else if (titlesArray.length == 2) {
                picker.setPickers(Arrays.asList(titlesArray[0].asArray().toJavaObject()), Arrays.asList(titlesArray[1].asArray().toJavaObject()), null);
                picker.setSelectOptions(optionsA, optionsB);
            } else if (titlesArray.length == 1) {
                picker.setPicker(Arrays.asList(titlesArray[0].asArray().toJavaObject()));
                picker.setSelectOption(optionsA);
            }
        }
        promise.resolve();
        AppMethodBeat.o(17595);
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3, View v) {
        AppMethodBeat.i(17601);
        if (TextUtils.isEmpty(onFinishedCallback)) {
            AppMethodBeat.o(17601);
            return;
        }
        JSONArray indexes = new JSONArray();
        indexes.put(option1);
        indexes.put(option2);
        indexes.put(option3);
        JSONObject result = new JSONObject();
        try {
            result.put("selectedArray", indexes);
            new DoricPromise(getDoricContext(), onFinishedCallback).resolve(new JavaValue(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(17601);
    }

    /**
     * One instance per wheel; componentIndex is the column key it writes into selectedIndexes.
     */
    class PickerItemListener implements wheellistener.OnItemSelectedListener{

        private int componentIndex;
        public PickerItemListener(int component){
            AppMethodBeat.i(17506);
            this.componentIndex = component;
            if(selectedIndexes != null) {
                try {
                    selectedIndexes.put(String.valueOf(componentIndex), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(17506);
        }

        @Override
        public void onItemSelected(int index) {
            AppMethodBeat.i(17517);
            if(selectedIndexes != null) {
                try {
                    selectedIndexes.put(String.valueOf(componentIndex), index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(selectedCallback)) {
                AppMethodBeat.o(17517);
                return ;
            }

            JSONObject result = new JSONObject();
            try {
                result.put("component", componentIndex);
                result.put("row", index);
                new DoricPromise(getDoricContext(), selectedCallback).resolve(new JavaValue(result));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(17517);
        }
    }
}
