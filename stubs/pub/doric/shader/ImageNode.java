// Stand-in for Doric's image node (pub.doric, not served by any registry).
package pub.doric.shader;

import android.widget.ImageView;

import pub.doric.DoricContext;

public class ImageNode extends ViewNode<ImageView> {
    public ImageNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected ImageView build() {
        return new ImageView(getContext());
    }
}
