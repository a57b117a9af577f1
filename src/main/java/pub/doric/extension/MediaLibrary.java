/*
 * Registers a media extension with the Doric registry: a JavaScript bundle read from an asset
 * file, a video view node, and an audio player native plugin.
 */
package pub.doric.extension;

import pub.doric.DoricComponent;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;
import pub.doric.utils.DoricUtils;

@DoricComponent
public class MediaLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry registry) {
        // The asset file's contents are registered under this scoped package-style name.
        registry.registerJSBundle("@briralio/yppmedia", DoricUtils.readAssetBinFile("doriclib-media.js"));

        registry.registerViewNode(VideoViewNode.class);

        registry.registerNativePlugin(DoricAudioPlayerPlugin.class);
    }
}
