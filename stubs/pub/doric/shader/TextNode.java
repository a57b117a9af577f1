// Stand-in for Doric's text node (pub.doric, not served by any registry).
package pub.doric.shader;

import android.widget.TextView;

import com.github.midatix.jscore.JSValue;

import pub.doric.DoricContext;

public class TextNode extends ViewNode<TextView> {
    public TextNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected TextView build() {
        return new DoricTextView(getContext());
    }

    @Override
    protected void blend(TextView view, String name, JSValue prop) {
        // Only text is applied here, while Doric also applies textSize and textColor.
        if ("text".equals(name) && prop.isString()) {
            view.setText(prop.asString().value());
        }
    }
}
