/*
 * Shows Doric's MarqueeLabel as a single-line TextView that scrolls its text. blend applies text,
 * colour and size, and passes any other property to the base ViewNode.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.github.midatix.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

/**
 * @Description: 跑马灯文字node
 */
@DoricPlugin(name="MarqueeLabel")
public class DoricMarqueeLabelNode extends ViewNode<TextView> {
    public DoricMarqueeLabelNode(DoricContext context) {
        super(context);
    }

    @Override
    protected TextView build() {
        TextView view = new TextView(getContext());
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the scroll without end. The view must be selected because a
        // TextView only runs its marquee while selected or focused.
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);
        return view;
    }

    @Override
    protected void blend(TextView view, String property, JSValue value) {
        switch (property) {
            case "text":
                // Values of the wrong type are ignored, keeping the view's previous setting.
                if (!value.isString()) {
                    return;
                }
                view.setText(value.asString().toString());
                return;
            case "textColor":
                if (value.isNumber()) {
                    view.setTextColor(value.asNumber().toInt());
                }
                return;
            case "textSize":
                if (!value.isNumber()) {
                    return;
                }
                // The size is taken in dp, so 14 gives 14 dp at any screen density.
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.asNumber().toFloat());
                return;
            default:
                super.blend(view, property, value);
                return;
        }
    }
}
