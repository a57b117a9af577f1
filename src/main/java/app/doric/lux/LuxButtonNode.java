/*
 * Base node for button views that Doric scripts control; subclasses supply the view through build.
 * Simple properties such as text, size and enabled state go through blendProperty. Border,
 * background gradient and text colors are skipped there and applied afterwards from the whole
 * property object in blend. Border width, border color and the gradient arrays are stored in
 * fields, so a later update that sends only some of them reuses the earlier values when the border
 * or gradient is reapplied.
 */
package app.doric.lux;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.github.midatix.jscore.JSArray;
import com.github.midatix.jscore.JSNumber;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class LuxButtonNode extends ViewNode<LuxButton> {

    // Border width in pixels, converted from dp; it persists between blends, so a border update
    // that sends only a color reuses this width.
    private int borderWidth = 0;
    private ColorStateList borderColor = null;
    private int[] normalColors = null;
    private int[] pressedColors = null;
    private int[] disabledColors = null;

    // Direction used until the script sends gradientOrientation; a later out-of-range value also
    // resets it to this direction.
    private GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

    public LuxButtonNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    public void blend(JSObject source) {
        // Handling per property runs first, and then the three appliers read the full source
        // object, so border and color properties are applied after the simple ones.
        super.blend(source);
        applyBorder(source);
        applyColors(source);
        applyTextColor(source);
    }

    private void applyBorder(JSObject source) {
        JSValue borderWidth = source.getProperty("borderWidth");
        JSValue borderColor = source.getProperty("borderColor");
        //都为空时不处理
        if (borderWidth.isNull() && borderColor.isNull()) {
            return;
        }
        if (borderWidth.isNumber()) {
            this.borderWidth = DoricUtils.dp2px(borderWidth.asNumber().toFloat());
        }
        if (borderColor.isNumber()) {
            this.borderColor = ColorStateList.valueOf(borderColor.asNumber().toInt());
        } else if (borderColor.isObject()) {
            // Android uses the first state set that matches, so disabled takes priority over
            // selected and selected over pressed, and the empty set is the default; an enabled
            // button that is both selected and pressed shows the selected color.
            int[][] states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};

            JSValue baseColor = borderColor.asObject().getProperty("normal");
            JSValue disabledColor = borderColor.asObject().getProperty("disabled");
            // A missing disabled, selected or pressed color falls back to normal, so an object
            // that has only normal gives the same color in every state.
            if (!disabledColor.isNumber()) {
                disabledColor = baseColor;
            }
            JSValue selectedColor = borderColor.asObject().getProperty("selected");
            if (!selectedColor.isNumber()) {
                selectedColor = baseColor;
            }
            JSValue pressedColor = borderColor.asObject().getProperty("pressed");
            if (!pressedColor.isNumber()) {
                pressedColor = baseColor;
            }
            int[] colors = new int[]{disabledColor.asNumber().toInt(), selectedColor.asNumber().toInt(), pressedColor.asNumber().toInt(), baseColor.asNumber().toInt(),};
            this.borderColor = new ColorStateList(states, colors);
        }
        ((LuxButton) mView).setBorder(this.borderWidth, this.borderColor);
    }

    private void applyTextColor(JSObject source) {
        JSValue textColor = source.getProperty("textColor");
        // A plain number sets one color for all states; an object builds a state list with the
        // same order and fallbacks as the border color.
        if (textColor.isNumber()) {
            ((LuxButton) mView).setTextColor(textColor.asNumber().toInt());
        } else if (textColor.isObject()) {
            int[][] states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};

            JSValue baseColor = textColor.asObject().getProperty("normal");
            JSValue disabledColor = textColor.asObject().getProperty("disabled");
            if (!disabledColor.isNumber()) {
                disabledColor = baseColor;
            }
            JSValue selectedColor = textColor.asObject().getProperty("selected");
            if (!selectedColor.isNumber()) {
                selectedColor = baseColor;
            }
            JSValue pressedColor = textColor.asObject().getProperty("pressed");
            if (!pressedColor.isNumber()) {
                pressedColor = baseColor;
            }
            int[] colors = new int[]{disabledColor.asNumber().toInt(), selectedColor.asNumber().toInt(), pressedColor.asNumber().toInt(), baseColor.asNumber().toInt(),};
            ColorStateList textColorList = new ColorStateList(states, colors);
            ((LuxButton) mView).setTextColor(textColorList);
        }
    }

    private void applyColors(JSObject source) {
        JSValue selectedColors = source.getProperty("selectedColors");
        if (selectedColors.isArray()) {
            ((LuxButton) mView).setSelectedColors(parseIntArray(selectedColors.asArray()));
        }

        JSValue normalColors = source.getProperty("normalColors");
        if (normalColors.isArray()) {
            this.normalColors = parseIntArray(normalColors.asArray());
        }
        JSValue pressedColors = source.getProperty("pressedColors");
        if (pressedColors.isArray()) {
            this.pressedColors = parseIntArray(pressedColors.asArray());
        }
        JSValue disabledColors = source.getProperty("disabledColors");
        if (disabledColors.isArray()) {
            this.disabledColors = parseIntArray(disabledColors.asArray());
        }

        JSValue gradientOrientation = source.getProperty("gradientOrientation");
        if (gradientOrientation.isNumber()) {
            this.gradientOrientation = parseOrientation(gradientOrientation.asNumber());
        }
        // The gradient is applied only after normal colors have arrived in this blend or an
        // earlier one; pressed and disabled fall back to normal, so sending only normalColors {a,
        // b} uses {a, b} in every state.
        if (this.normalColors != null) {
            int[] pressed = this.pressedColors != null ? this.pressedColors : this.normalColors;
            int[] disabled = this.disabledColors != null ? this.disabledColors : this.normalColors;
            ((LuxButton) mView).setGradientColors(this.normalColors, pressed, disabled, this.gradientOrientation);
        }
    }

    private int[] parseIntArray(JSArray array) {
        // Each element is truncated to int; an empty script array gives an empty int array.
        int[] ret = new int[array.size()];
        for (int i = 0; i < array.size(); i++) {
            ret[i] = array.get(i).asNumber().toInt();
        }
        return ret;
    }

    private GradientDrawable.Orientation parseOrientation(JSNumber gradientOrientation) {
        // Values 0 to 7 move the start point clockwise from the top, so 2 gives RIGHT_LEFT and 6
        // gives LEFT_RIGHT; any other number gives LEFT_RIGHT.
        switch (gradientOrientation.toInt()) {
            case 0:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 1:
                return GradientDrawable.Orientation.TR_BL;
            case 2:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 3:
                return GradientDrawable.Orientation.BR_TL;
            case 4:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 5:
                return GradientDrawable.Orientation.BL_TR;
            case 6:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 7:
                return GradientDrawable.Orientation.TL_BR;
        }
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }

    @Override
    protected void blend(LuxButton view, String prop, JSValue value) {
        blendProperty(view, prop, value);
    }

    //解析不同的属性
    protected void blendProperty(LuxButton view, String prop, JSValue value) {
        switch (prop) {
            case "disable": //禁用
                if (value.isBoolean()) {
                    // The script flag means disabled, so it is inverted to set enabled, and
                    // getDisabled inverts it back.
                    view.setEnabled(!value.asBoolean().value());
                }
                return;
            case "text":
                if (value.isString()) {
                    view.setText(value.asString().value());
                }
                return;
            case "textSize": //字体大小
                if (value.isNumber()) {
                    // The size is read in density-independent pixels, not in the view's default
                    // unit.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.asNumber().toFloat());
                }
                return;
            case "selected": //勾选
                if (value.isBoolean()) {
                    view.setSelected(value.asBoolean().value());
                }
                return;
            case "cornerRadius": //圆角
                if (value.isNumber()) {
                    view.setCornerRadius(value.asNumber().toInt());
                }
                return;
            // These return without touching the view because blend applies them from the whole
            // object; without this return they would fall through to the base ViewNode.blend.
            case "borderWidth": //描边
            case "borderColor": //边框颜色
            case "normalColors": //背景颜色
            case "pressedColors": //按下的颜色
            case "disabledColors": //禁用颜色
            case "gradientOrientation": //渐变方向
            case "textColor": //字体颜色
            case "selectedColors": //勾选颜色
                return;
        }
        super.blend(view, prop, value);
    }

    @DoricMethod
    public boolean getDisabled() {
        // Reports the inverse of enabled, which matches the script's disable property.
        return !getView().isEnabled();
    }

    @DoricMethod
    public boolean getSelected() {
        return getView().isSelected();
    }
}
