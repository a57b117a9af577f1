/*
 * Scroller node named GradientScroller that recolors the page's Doric navigation bar as its
 * content scrolls vertically. blend stores two colors and two anchor offsets given in dp. build
 * registers the node as its own scroll listener. onScrollChange then maps each vertical offset to
 * a color: the start color at or above the start anchor, the end color at or beyond the end
 * anchor, and a per-channel linear blend in between.
 */
package com.velvatra.doric.common;

import android.graphics.Color;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ScrollerNode;
import pub.doric.utils.DoricUtils;
import pub.doric.widget.HVScrollView;

@DoricPlugin(name = "GradientScroller")
public class DoricGradientScrollerNode extends ScrollerNode implements HVScrollView.OnScrollChangeListener {
    public DoricGradientScrollerNode(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Colors are ARGB ints taken from script numbers, and anchors are pixel offsets converted from
     * dp in blend. Until the anchors are set both are zero, so any scroll past zero shows
     * endColor.
     */
    private int startColor = -1, endColor = -1, startAnchor = 0, endAnchor = 0;

    @Override
    protected HVScrollView build() {
        AppMethodBeat.i(46537);
        HVScrollView scrollView = super.build();
        scrollView.setOnScrollChangeListener(this);
        AppMethodBeat.o(46537);
        return scrollView;
    }

    @Override
    protected void blend(HVScrollView hvScrollView, String s, JSValue jsValue) {
        AppMethodBeat.i(46554);
        if ("startColor".equals(s)) {
            // Color and anchor props are read as numbers with no type check.
            startColor = jsValue.asNumber().toInt();
        } else if ("endColor".equals(s)) {
            endColor = jsValue.asNumber().toInt();
        } else if ("startAnchor".equals(s)) {
            startAnchor = DoricUtils.dp2px(jsValue.asNumber().toFloat());
        } else if ("endAnchor".equals(s)) {
            endAnchor = DoricUtils.dp2px(jsValue.asNumber().toFloat());
        } else {
            super.blend(hvScrollView, s, jsValue);
        }
        AppMethodBeat.o(46554);
    }

    @Override
    public void onScrollChange(HVScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AppMethodBeat.i(46590);
        int color;
        if (scrollY <= startAnchor) {
            color = startColor;
        } else if (scrollY >= endAnchor) {
            color = endColor;
        } else {
            // Example: startAnchor 0, endAnchor 200 px and scrollY 50 give a ratio of 0.25. An
            // alpha going from 0 to 255 then becomes (int) 63.75 = 63, and each other channel is
            // truncated toward zero the same way.
            float ratio = (float) (scrollY - startAnchor) / Math.max(1, endAnchor - startAnchor);
            color = Color.argb(
                    (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * ratio),
                    (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * ratio),
                    (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * ratio),
                    (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * ratio)
            );
        }
        // Runs on every scroll change, horizontal-only ones included, since only scrollY is read.
        getDoricContext().getDoricNavBar().setBackgroundColor(color);
        AppMethodBeat.o(46590);
    }

    @Override
    public void onScrollEnd(HVScrollView v, int currentX, int currentY) {
    }
}
