/*
 * Registers the shared button node as "LuxCommonButton" and builds its view through createButton
 * with style 2.
 */
package app.doric.lux;

import com.velvatra.lux.widget.button.LuxButton;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;

@SuppressWarnings({"unused", "WeakerAccess"})
@DoricPlugin(name = "LuxCommonButton")
public class LuxCommonButtonNode extends LuxButtonNode {

    public LuxCommonButtonNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected LuxButton build() {
        LuxButton luxButton = createButton();
        return luxButton;
    }

    // Subclasses can override this to build a button configured differently.
    protected LuxButton createButton() {
        LuxButton button = new LuxButton(getContext());
        button.setStyle(2);
        return button;
    }
}
