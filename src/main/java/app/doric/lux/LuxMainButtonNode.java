/*
 * Registers the LuxMainButton component as a LuxButtonNode whose view is a LuxButton with button
 * type 0. build delegates to createButton, so a subclass that overrides createButton changes the
 * view this node shows, while the rest of the handling comes from LuxButtonNode.
 */
package app.doric.lux;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

@DoricPlugin(name = "LuxMainButton")
public class LuxMainButtonNode extends LuxButtonNode {

    public LuxMainButtonNode(DoricContext context) {
        super(context);
    }

    /**
     * This is an overridable factory; build returns whatever it creates.
     */
    protected LuxButton createButton() {
        AppMethodBeat.i(17315);
        LuxButton button = new LuxButton(getContext());
        // Type 0 is fixed here, when the view is created and before any properties are blended.
        button.setButtonType(0);
        AppMethodBeat.o(17315);
        return button;
    }

    @Override
    protected LuxButton build() {
        AppMethodBeat.i(17318);
        LuxButton button = createButton();
        AppMethodBeat.o(17318);
        return button;
    }
}
