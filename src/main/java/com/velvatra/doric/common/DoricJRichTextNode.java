/*
 * Exposes a JRichTextView to Doric as the JsonLabel view node. Doric calls blend once per
 * property: jsonString sets the rich text, and linkTextClickAction installs a click listener that
 * forwards the clicked text and extras to the named JS callback. All other properties go to the
 * base ViewNode.
 */
package com.velvatra.doric.common;

import android.view.View;

import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "JsonLabel")
public class DoricJRichTextNode extends ViewNode<JRichTextView> {

    public DoricJRichTextNode(DoricContext context) {
        super(context);
    }

    @Override
    protected JRichTextView build() {
        AppMethodBeat.i(54563);
        JRichTextView view = new JRichTextView(getContext());
        AppMethodBeat.o(54563);
        return view;
    }

    @Override
    protected void blend(JRichTextView view, String name, JSValue prop) {
        AppMethodBeat.i(54581);
        switch (name) {
            case "jsonString":
                // Non-string values are ignored, leaving the view's current content and listener
                // in place.
                if (prop.isString()) {
                    String richJsonString = prop.asString().value();
                    view.setRichText(richJsonString);
                }
                break;
            case "linkTextClickAction":
                if (prop.isString()) {
                    String clickActionCallback = prop.asString().value();
                    // Each new callback id replaces the earlier listener.
                    view.setOnTextClickListener((text, extras) -> {
                        AppMethodBeat.i(54602);
                        callJSResponse(clickActionCallback, text, extras);
                        AppMethodBeat.o(54602);
                    });
                }
                break;
            default:
                super.blend(view, name, prop);
                break;
        }
        AppMethodBeat.o(54581);
    }
}
