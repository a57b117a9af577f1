/*
 * Exposes an image view to Doric scripts as the BXVipView plugin. build makes an
 * AppCompatImageView scaled with centre crop and with bounds adjusted to the drawable. Each prop
 * goes through applyProp, which reads the vipInfo fields with parseInt and then passes every key,
 * vipInfo included, on to the base blend.
 */
package com.velvatra.doric.bixincommon.viewnode;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JSObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "BXVipView")
public class BxVipViewNode extends ViewNode {
    public BxVipViewNode(DoricContext context) {
        super(context);
    }


    protected ImageView createImageView() {
        AppMethodBeat.i(58809);
        final ImageView imageView = new AppCompatImageView(getContext()) {
            // Measures exactly as the parent class does; the override only adds the trace calls
            // around it.
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                AppMethodBeat.i(58775);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                AppMethodBeat.o(58775);
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Lets the view resize to keep the drawable's aspect ratio where the layout allows it.
        imageView.setAdjustViewBounds(true);
        AppMethodBeat.o(58809);
        return imageView;
    }

    @Override
    protected View build() {
        AppMethodBeat.i(58829);
        ImageView imageView = createImageView();
        AppMethodBeat.o(58829);
        return imageView;
    }

    @Override
    protected void blend(View view, String s, JSValue jsValue) {
        AppMethodBeat.i(58824);
        applyProp((ImageView) view, s, jsValue);
        AppMethodBeat.o(58824);
    }

    protected void applyProp(final ImageView view, String key, JSValue jsValue) {
        AppMethodBeat.i(58816);
        switch (key) {
            case "vipInfo":
                // The value is converted to an object before the isObject check; each field then
                // goes through parseInt.
                JSObject jsObject = jsValue.asObject();
                if (jsObject.isObject()) {
                    // Values are parsed but not applied to the view
                    int vipStatus = parseInt(jsObject.getProperty("vipStatus"));
                    int vipLevel = parseInt(jsObject.getProperty("vipLevel"));
                }
                break;
        }
        // Runs after the switch for every key, so props handled by the base node still apply
        // alongside vipInfo.
        super.blend(view, key, jsValue);
        AppMethodBeat.o(58816);
    }

    /**
     * Converts a script value to int: a non-empty string is parsed, a number goes through toInt,
     * and an empty string or any other type gives 0. A non-numeric string such as "v1" makes
     * Integer.parseInt throw NumberFormatException. Each return path closes the trace with its own
     * o call first.
     */
    private int parseInt(JSValue value){
        AppMethodBeat.i(58823);
        if (value.isString()) {
            String string = value.asString().toString();
            if (string.length() > 0) {
                AppMethodBeat.o(58823);
                return Integer.parseInt(string);
            } else {
                AppMethodBeat.o(58823);
                return 0;
            }
        } else if(value.isNumber()) {
            AppMethodBeat.o(58823);
            return value.asNumber().toInt();
        } else {
            AppMethodBeat.o(58823);
            return 0;
        }
    }
}
