/*
 * Registers a common bundle with the Doric registry when load is called. It reads one JavaScript
 * asset into memory and registers it as a JS bundle, then registers a fixed set of native plugin
 * classes and view node classes. A failed asset read does not stop the method, so the plugins and
 * view nodes are registered even when the bundle is not.
 */
package app.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.doric.bixincommon.plugin.DoricBxSharePlugin;
import com.velvatra.doric.bixincommon.plugin.ExposurePlugin;
import com.velvatra.doric.bixincommon.plugin.ImageSnapshotPlugin;
import com.velvatra.doric.bixincommon.plugin.MediaStatePlugin;
import com.velvatra.doric.bixincommon.plugin.MtMapiPlugin;
import com.velvatra.doric.bixincommon.plugin.PhotosBrowserPlugin;
import com.velvatra.doric.bixincommon.viewnode.AlertViewPlugin;
import com.velvatra.doric.bixincommon.viewnode.BxAvatarViewNode;
import com.velvatra.doric.bixincommon.viewnode.BadgeViewNode;
import com.velvatra.doric.bixincommon.viewnode.FlipperViewNode;
import com.velvatra.doric.bixincommon.viewnode.GiftCircleScrollViewNode;
import com.velvatra.doric.bixincommon.viewnode.NameInputViewNode;
import com.velvatra.doric.bixincommon.viewnode.BxVipViewNode;
import com.velvatra.doric.bixincommon.viewnode.animationnode.AnimationPlayerNode;
import com.velvatra.doric.bixincommon.viewnode.looperview.HorizontalLoopViewNode;

import java.io.IOException;
import java.io.InputStream;

import pub.doric.Doric;
import pub.doric.DoricComponent;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

/**
 * 组件包
 */
@DoricComponent
public class MatrixCommonLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry registry) {
        AppMethodBeat.i(56559);
        // try-with-resources closes the asset stream on both the normal path and the IOException
        // path.
        try (InputStream inputStream = Doric.application().getAssets().open("BriralioMatrixCommonBundle.js")) {
            // The whole asset goes into one buffer sized by available(), filled by repeated reads,
            // and is decoded with the platform default charset.
            byte[] bb = new byte[inputStream.available()];
            int offset = 0;
            int count;
            // The loop ends when the buffer is full or read returns 0 or -1. offset keeps the
            // count actually read, so a short stream yields a shorter string rather than trailing
            // zero bytes.
            while (offset < bb.length && (count = inputStream.read(bb, offset, bb.length - offset)) > 0) {
                offset += count;
            }
            // JS code imports this bundle under the module name "@briralio/matrixcommon".
            registry.registerJSBundle("@briralio/matrixcommon", new String(bb, 0, offset));
        } catch (IOException e) {
            // The exception is only printed; the bundle stays unregistered and execution continues
            // to the plugin registrations below.
            e.printStackTrace();
        }

        // Plugins are passed as classes, not instances; this method does not construct them.
        registry.registerNativePlugin(MediaStatePlugin.class);

        registry.registerNativePlugin(PhotosBrowserPlugin.class);

        registry.registerNativePlugin(ExposurePlugin.class);

        registry.registerNativePlugin(DoricBxSharePlugin.class);

        registry.registerNativePlugin(MtMapiPlugin.class);
        registry.registerNativePlugin(ImageSnapshotPlugin.class);

        registry.registerNativePlugin(AlertViewPlugin.class);
        //<editor-fold desc="View Node Start">

        registry.registerViewNode(BxVipViewNode.class);
        registry.registerViewNode(BxAvatarViewNode.class);
        registry.registerViewNode(NameInputViewNode.class);

        registry.registerViewNode(BadgeViewNode.class);
        registry.registerViewNode(GiftCircleScrollViewNode.class);
        registry.registerViewNode(AnimationPlayerNode.class);
        registry.registerViewNode(FlipperViewNode.class);
        registry.registerViewNode(HorizontalLoopViewNode.class);

        //</editor-fold>
        AppMethodBeat.o(56559);
    }
}
