/*
 * Registers a "LuxSubButton" node that keeps all of LuxButtonNode's behavior except the built
 * view, which is a LuxButton given button type 1.
 */
package app.doric.lux;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

@DoricPlugin(name = "LuxSubButton")
public class LuxSubButtonNode extends LuxButtonNode {

    protected LuxButton createButton() {
        AppMethodBeat.i(17816);
        LuxButton button = new LuxButton(getContext());
        button.setButtonType(1);
        AppMethodBeat.o(17816);
        return button;
    }

    public LuxSubButtonNode(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * build is overridden so the type-1 button from createButton is the node's view.
     */
    @Override
    protected LuxButton build() {
        AppMethodBeat.i(17821);
        LuxButton button = createButton();
        AppMethodBeat.o(17821);
        return button;
    }
}
