/*
 * Exposes a switch to JS as the "LuxSwitch" node. The constructor resolves the checked, unchecked
 * and track colors from theme attributes and color resources. applyProp sets the checked state,
 * stores a tint and installs the onSwitch listener. After each full blend, thumb and track tint
 * lists are rebuilt from those colors. suppressCheckCallback is shared between applyProp and the
 * listener so that state set from JS is not echoed back.
 */
package app.doric.lux;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.widget.button.LuxSwitch;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxSwitch")
public class LuxSwitchNode extends ViewNode {
    /**
     * Replaced by the constructor's lookup and by any tintColor prop; it takes effect in the next
     * blend(JSObject).
     */
    private int tintColor = 0;

    private int uncheckedColor;

    private int trackColor;

    /**
     * Set to true only around the setChecked call for the "state" prop.
     */
    private boolean suppressCheckCallback = false;

    @Override
    protected void blend(View view, String key, JSValue value) {
        AppMethodBeat.i(17938);
        applyProp((LuxSwitch) view, key, value);
        AppMethodBeat.o(17938);
    }

    @Override
    protected View build() {
        AppMethodBeat.i(17940);
        LuxSwitch switchView = createSwitch();
        AppMethodBeat.o(17940);
        return switchView;
    }

    protected LuxSwitch createSwitch() {
        AppMethodBeat.i(17899);
        LuxSwitch switchView = new LuxSwitch(getContext());
        AppMethodBeat.o(17899);
        return switchView;
    }

    protected void applyProp(LuxSwitch view, String key, JSValue value) {
        AppMethodBeat.i(17918);
        switch (key) {
            case "state":
                // A non-boolean state is ignored and the switch keeps its checked value.
                if (!value.isBoolean()) {
                    AppMethodBeat.o(17918);
                    return;
                }
                // A state set from JS must not be reported back to JS
                suppressCheckCallback = true;
                view.setChecked(value.asBoolean().value());
                suppressCheckCallback = false;
                break;
            case "tintColor":
                if (!value.isNumber()) {
                    AppMethodBeat.o(17918);
                    return;
                }
                tintColor = value.asNumber().toInt();
                break;
            case "onSwitch":
                // Each onSwitch prop installs a new listener that captures the callback id from
                // that moment.
                if (!value.isString()) {
                    AppMethodBeat.o(17918);
                    return;
                }
                String callback = value.asString().value();
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppMethodBeat.i(17855);
                        if (suppressCheckCallback) {
                            AppMethodBeat.o(17855);
                            return;
                        }
                        // Sends the new checked value to JS, for example true when the switch
                        // turns on.
                        callJSResponse(callback, isChecked);
                        AppMethodBeat.o(17855);
                    }
                });
                break;
            default:
                super.blend(view, key, value);
        }
        AppMethodBeat.o(17918);
    }


    public LuxSwitchNode(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(17892);
        // A theme lookup result of 0 counts as not found. The chain is the primary attribute, then
        // the fallback attribute, then the default color resource.
        tintColor = ColorUtils.getThemeColor(ResourceIds.Attrs.tintColor, getContext());
        if (tintColor == 0) {
            tintColor = ColorUtils.getThemeColor(ResourceIds.Attrs.fallbackTintColor, getContext());
        }
        if (tintColor == 0) {
            tintColor = getContext().getResources().getColor(ResourceIds.Colors.defaultTint);
        }
        uncheckedColor = getContext().getResources().getColor(ResourceIds.Colors.uncheckedThumb);
        // Alpha 77 of 255 is about 30% opacity.
        trackColor = withAlpha(getContext().getResources().getColor(ResourceIds.Colors.uncheckedTrack), 77);
        AppMethodBeat.o(17892);
    }


    /**
     * Keeps the red, green and blue channels and replaces alpha, so 0xFF336699 with 77 becomes
     * 0x4D336699.
     */
    private static int withAlpha(int color, int alphaValue) {
        AppMethodBeat.i(17896);
        int alpha = alphaValue;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        int processedColor = Color.argb(alpha, red, green, blue);
        AppMethodBeat.o(17896);
        return processedColor;
    }

    @DoricMethod
    public boolean getState() {
        AppMethodBeat.i(17920);
        boolean isChecked = ((LuxSwitch) mView).isChecked();
        AppMethodBeat.o(17920);
        return isChecked;
    }

    @Override
    public void blend(JSObject props) {
        AppMethodBeat.i(17935);
        // super.blend runs first so a tintColor in these props is already stored when the lists
        // below are built.
        super.blend(props);
        // The checked state comes first and the empty set matches every other state; a
        // ColorStateList uses the first match, so swapping them would make the unchecked colors
        // apply everywhere.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        int[] colors = new int[]{tintColor, uncheckedColor};
        ColorStateList thumbTint = new ColorStateList(states, colors);

        // When checked, the track is the tint at alpha 77; when unchecked, it uses trackColor.
        int[] pressColors = new int[]{withAlpha(tintColor, 77), trackColor};
        ColorStateList trackTint = new ColorStateList(states, pressColors);
        ((LuxSwitch) mView).setThumbTintList(thumbTint);
        ((LuxSwitch) mView).setTrackTintList(trackTint);
        AppMethodBeat.o(17935);
    }

}
