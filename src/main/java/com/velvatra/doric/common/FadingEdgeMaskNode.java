/*
 * Provides a Doric stack node whose view is a fading-edge layout, with fading turned on for all
 * four edges when the view is built. The "size" property from script sets how far each edge fades,
 * converted from dp to pixels; every other property is handled by the stack node as usual.
 */
package com.velvatra.doric.common;

import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.velvatra.doric.common.fadingedge.BXFadingEdgeLayout;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.StackNode;
import pub.doric.utils.DoricUtils;

@DoricPlugin(name = "FadingEdgeMask")
public class FadingEdgeMaskNode extends StackNode {

    public FadingEdgeMaskNode(DoricContext context) {
        super(context);
    }

    @Override
    protected FrameLayout build() {
        AppMethodBeat.i(54436);
        // All four edges fade from the start; only their sizes change later through the size
        // property.
        BXFadingEdgeLayout fadingEdgeLayout = new BXFadingEdgeLayout(getContext());
        fadingEdgeLayout.setFadeEdges(true, true, true, true);
        AppMethodBeat.o(54436);
        return fadingEdgeLayout;
    }

    @Override
    protected void blend(FrameLayout fadingEdgeLayout, String name, JSValue jsValue) {
        AppMethodBeat.i(54458);
        if ("size".equals(name)) {
            // Expects an object with numeric left, right, top and bottom values in dp; the setter
            // takes them in the order top, left, bottom, right, so the arguments are reordered
            // below.
            float left = jsValue.asObject().getProperty("left").asNumber().toFloat();
            float right = jsValue.asObject().getProperty("right").asNumber().toFloat();
            float top = jsValue.asObject().getProperty("top").asNumber().toFloat();
            float bottom = jsValue.asObject().getProperty("bottom").asNumber().toFloat();
            ((BXFadingEdgeLayout) fadingEdgeLayout).setFadeSizes(
                    DoricUtils.dp2px(top),
                    DoricUtils.dp2px(left),
                    DoricUtils.dp2px(bottom),
                    DoricUtils.dp2px(right));
        } else {
            // Layout, children and the other stack properties keep their StackNode handling.
            super.blend(fadingEdgeLayout, name, jsValue);
        }
        AppMethodBeat.o(54458);
    }

}
