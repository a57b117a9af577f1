/*
 * Bundles the app's shared Doric components into one library. The constructor builds the MobX,
 * Dangle and Media libraries and adds a bundle loader to the process-wide JS loader manager. Load
 * later hands the same registry to those three libraries, then registers the common JS bundle,
 * native plugins, view nodes, a monitor and a local resource loader.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.doric.common.audio.AudioRecorderPlugin;
import com.velvatra.doric.common.audio.DoricReusableAudioPlayerPlugin;
import com.velvatra.doric.common.scaffold.ScaffoldLayoutNode;

import pub.doric.DoricComponent;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;
import pub.doric.dangle.library.DangleLibrary;
import pub.doric.extension.MediaLibrary;
import pub.doric.library.DoricMobxLibrary;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.utils.DoricUtils;

/**
 * <p>
 * Doric 公共类库
 * </p>
 */
@DoricComponent
public class YPPCommonLibrary extends DoricLibrary {

    public static boolean isDevMode;

    /**
     * Created in the constructor and loaded into the registry at the start of load, ahead of
     * everything this library registers itself.
     */
    private DoricMobxLibrary mobxLibrary;
    private DangleLibrary dangleLibrary;
    private MediaLibrary mediaLibrary;

    public YPPCommonLibrary() {
        AppMethodBeat.i(48452);
        this.mobxLibrary = new DoricMobxLibrary();
        this.dangleLibrary = new DangleLibrary();
        this.mediaLibrary = new MediaLibrary();
        // Adds to the DoricJSLoaderManager singleton, so every construction of this library adds
        // another YPPDoricBundleLoader, and it is in place before load runs.
        DoricJSLoaderManager.getInstance().addJSLoader(new YPPDoricBundleLoader());
        AppMethodBeat.o(48452);
    }

    @Override
    public void load(DoricRegistry registry) {
        // Order: the three bundled libraries register into the same registry first. Next comes the
        // "@briralio/yppcommon" JS bundle read from the asset BriralioYppCommonBundle.js. Last come this
        // library's plugins, nodes, monitor and resource loader.
        AppMethodBeat.i(48489);
        // Each of the three libraries receives the same registry that this library fills
        // afterwards.
        this.mobxLibrary.load(registry);
        this.dangleLibrary.load(registry);
        this.mediaLibrary.load(registry);
        // register JSCode.
        registry.registerJSBundle("@briralio/yppcommon",
                DoricUtils.readAssetBinFile("BriralioYppCommonBundle.js"));

        // register Plugins.
        registry.registerNativePlugin(DoricMApiPlugin.class);
        // Native plugins are handed over as classes rather than as instances.
        registry.registerNativePlugin(DoricTrackerPlugin.class);
        registry.registerNativePlugin(DoricRouterPlugin.class);
        registry.registerNativePlugin(DoricAccountPlugin.class);
        registry.registerNativePlugin(DoricHybridRequestPlugin.class);
        registry.registerNativePlugin(DoricHybridBridgePlugin.class);
        registry.registerNativePlugin(DoricEnvironmentPlugin.class);
        registry.registerNativePlugin(DoricLocationPlugin.class);
        registry.registerNativePlugin(DoricSorakaPlugin.class);

        // register Nodes.
        registry.registerViewNode(DoricGradientScrollerNode.class);
        // FadingEdgeMaskNode carries the plugin name FadingEdgeMask in its annotation.
        registry.registerViewNode(DoricSVGANode.class);
        registry.registerViewNode(DoricScaleSlideNode.class);
        registry.registerViewNode(DoricWebViewNode.class);
        registry.registerViewNode(DoricJRichTextNode.class);
        registry.registerViewNode(DoricYppQRCodeImageNode.class);
        registry.registerViewNode(DoricMarqueeLabelNode.class);
        registry.registerViewNode(DoricCountingTextNode.class);
        registry.registerViewNode(FadingEdgeMaskNode.class);
        registry.registerViewNode(ScaffoldLayoutNode.class);

        // Unlike the plugins and nodes, the monitor is registered as an instance, and a new one is
        // created on each load call.
        registry.registerMonitor(new YPPDoricMonitor());

        registry.registerNativePlugin(DoricAlbumPlugin.class);
        registry.registerNativePlugin(DoricUploadPlugin.class);
        registry.registerNativePlugin(DoricBadgeManager.class);
        registry.registerNativePlugin(DoricDownloaderPlugin.class);
        registry.registerNativePlugin(DoricVibratePlugin.class);
        registry.registerNativePlugin(DoricPermissionPlugin.class);
        registry.registerNativePlugin(DoricAmumuPlugin.class);
        registry.registerNativePlugin(DoricAudioPlayerPlugin.class);
        registry.registerNativePlugin(DoricYppExposurePlugin.class);
        registry.registerNativePlugin(DoricYppHorizontalExposurePlugin.class);
        registry.registerNativePlugin(DoricConfigServicePlugin.class);

        registry.registerNativePlugin(AudioRecorderPlugin.class);
        registry.registerNativePlugin(DoricReusableAudioPlayerPlugin.class);
        // The local loader goes to the registry's resource manager rather than to the registry
        // itself, and it is also a new instance on each load.
        registry.getResourceManager().registerLoader(new YPPDoricLocalLoader());
        AppMethodBeat.o(48489);
    }
}
