// Stand-in for the video view node of Doric's media extension (pub.doric.extension, not served by
// any registry): a script's "VideoView" is a plain platform VideoView.
package pub.doric.extension;

import android.widget.VideoView;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "VideoView")
public class VideoViewNode extends ViewNode<VideoView> {
    public VideoViewNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    protected VideoView build() {
        return new VideoView(getContext());
    }
}
