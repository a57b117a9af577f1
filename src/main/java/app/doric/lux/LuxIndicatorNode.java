/*
 * Maps the JS component LuxIndicator onto a native LuxIndicator view. build makes the view through
 * createIndicator, and blend forwards each property name and value to applyProperty. applyProperty
 * sets the matching indicator field for the known names, converting spacing, sizes and border
 * widths from dp to pixels. Any other name goes to the base ViewNode blend, so common layout and
 * style properties still apply.
 */
package app.doric.lux;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.component.indicator.LuxIndicator;
import com.velvatra.lux.utils.DensityUtils2;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

/**
 * The plugin name is the type string JS uses for this node, and LuxLibrary registers the class.
 */
@DoricPlugin(name = "LuxIndicator")
public class LuxIndicatorNode extends ViewNode {

    public LuxIndicatorNode(DoricContext context) {
        super(context);
    }

    /**
     * This is an overridable factory; build returns whatever it creates, so blend's cast holds
     * for subclasses returning a LuxIndicator.
     */
    protected LuxIndicator createIndicator() {
        AppMethodBeat.i(16960);
        LuxIndicator indicator = new LuxIndicator(getContext());
        AppMethodBeat.o(16960);
        return indicator;
    }

    @Override
    protected void blend(View view, String name, JSValue value) {
        AppMethodBeat.i(17017);
        applyProperty((LuxIndicator) view, name, value);
        AppMethodBeat.o(17017);
    }

    @Override
    protected View build() {
        AppMethodBeat.i(17025);
        LuxIndicator indicator = createIndicator();
        AppMethodBeat.o(17025);
        return indicator;
    }

    /**
     * Every known key is applied only when its value is a number, so any other value is ignored
     * without error and the earlier setting stays. Colors and shape pass through as ints, while
     * space, sizes and border widths go through dpToPx first.
     */
    protected void applyProperty(LuxIndicator indicator, String name, JSValue value) {
        AppMethodBeat.i(17013);
        switch (name) {
            case "count":
                if (value.isNumber()) {
                    int count = value.asNumber().toInt();
                    // setCount is skipped when the count is unchanged, so blending the same value
                    // again leaves the indicator as it is.
                    if (indicator.getCount() != count) {
                        indicator.setCount(count);
                    }
                }
                break;
            case "currentPosition":
                if (value.isNumber()) {
                    // currentPosition is set on every blend, even when it equals the present
                    // position.
                    indicator.setCurrentPosition(value.asNumber().toInt());
                }
                break;
            case "space":
                if (value.isNumber()) {
                    indicator.setSpace(DensityUtils2.dpToPx(value.asNumber().toInt()));
                }
                break;
            case "normalBorderWidth":
                if (value.isNumber()) {
                    // The converted width is passed to the indicator as float pixels.
                    indicator.setBorderWidth((float) DensityUtils2.dpToPx(value.asNumber().toInt()));
                }
                break;
            case "normalBorderColor":
                if (value.isNumber()) {
                    indicator.setNormalBorderColor(value.asNumber().toInt());
                }
                break;
            case "normalColor":
                if (value.isNumber()) {
                    indicator.setNormalColor(value.asNumber().toInt());
                }
                break;
            case "normalSize":
                if (value.isNumber()) {
                    indicator.setNormalSize(DensityUtils2.dpToPx(value.asNumber().toInt()));
                }
                break;
            case "selectedColor":
                if (value.isNumber()) {
                    indicator.setSelectedColor(value.asNumber().toInt());
                }
                break;
            case "selectedBorderColor":
                if (value.isNumber()) {
                    indicator.setSelectedBorderColor(value.asNumber().toInt());
                }
                break;
            case "selectedSize":
                if (value.isNumber()) {
                    indicator.setSelectedSize(DensityUtils2.dpToPx(value.asNumber().toInt()));
                }
                break;
            case "selectedBorderSize":
                if (value.isNumber()) {
                    indicator.setBorderWidth((float) DensityUtils2.dpToPx(value.asNumber().toInt()));
                }
                break;
            case "indicatorShape":
                if (value.isNumber()) {
                    indicator.setIndicatorShape(value.asNumber().toInt());
                }
                break;
            default:
                // Unknown names fall through to ViewNode's blend with the indicator as the view.
                super.blend(indicator, name, value);
        }
        AppMethodBeat.o(17013);
    }
}
