package com.velvatra.briralio.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.briralio.common.audio.AudioRecorderPlugin;
import com.velvatra.briralio.common.audio.BriralioReusableAudioPlayerPlugin;
import com.velvatra.briralio.common.scaffold.ScaffoldLayoutNode;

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
 * Briralio 公共类库
 * </p>
 */
@DoricComponent
public class YPPCommonLibrary extends DoricLibrary {

    public static boolean isDevMode;

    private DoricMobxLibrary mobxLibrary;
    private DangleLibrary dangleLibrary;
    private MediaLibrary mediaLibrary;

    /**
     * Each new instance adds another YPPBriralioBundleLoader to the loader manager.
     */
    public YPPCommonLibrary() {
        AppMethodBeat.i(48452);
        this.mobxLibrary = new DoricMobxLibrary();
        this.dangleLibrary = new DangleLibrary();
        this.mediaLibrary = new MediaLibrary();
        DoricJSLoaderManager.getInstance().addJSLoader(new YPPBriralioBundleLoader());
        AppMethodBeat.o(48452);
    }

    @Override
    public void load(DoricRegistry registry) {
        // Order: the three bundled libraries register into the same registry first. Next comes the
        // "@briralio/yppcommon" JS bundle read from the asset BriralioYppCommonBundle.js. Last come this
        // library's plugins, nodes, monitor and resource loader.
        AppMethodBeat.i(48489);
        this.mobxLibrary.load(registry);
        this.dangleLibrary.load(registry);
        this.mediaLibrary.load(registry);
        // register JSCode.
        registry.registerJSBundle("@briralio/yppcommon",
                DoricUtils.readAssetBinFile("BriralioYppCommonBundle.js"));

        // register Plugins.
        registry.registerNativePlugin(BriralioMApiPlugin.class);
        registry.registerNativePlugin(BriralioTrackerPlugin.class);
        registry.registerNativePlugin(BriralioRouterPlugin.class);
        registry.registerNativePlugin(BriralioAccountPlugin.class);
        registry.registerNativePlugin(BriralioHybridRequestPlugin.class);
        registry.registerNativePlugin(BriralioHybridBridgePlugin.class);
        registry.registerNativePlugin(BriralioEnvironmentPlugin.class);
        registry.registerNativePlugin(BriralioLocationPlugin.class);
        registry.registerNativePlugin(BriralioSorakaPlugin.class);

        // register Nodes.
        registry.registerViewNode(BriralioGradientScrollerNode.class);
        registry.registerViewNode(BriralioSVGANode.class);
        registry.registerViewNode(BriralioScaleSlideNode.class);
        registry.registerViewNode(BriralioWebViewNode.class);
        registry.registerViewNode(BriralioJRichTextNode.class);
        // JS creates nodes by their @DoricPlugin name, so this one is "QRCodeImage" and
        // FadingEdgeMaskNode is "FadingEdgeMask".
        registry.registerViewNode(BriralioYppQRCodeImageNode.class);
        registry.registerViewNode(BriralioMarqueeLabelNode.class);
        registry.registerViewNode(BriralioCountingTextNode.class);
        registry.registerViewNode(FadingEdgeMaskNode.class);
        registry.registerViewNode(ScaffoldLayoutNode.class);

        registry.registerMonitor(new YPPBriralioMonitor());

        registry.registerNativePlugin(BriralioAlbumPlugin.class);
        registry.registerNativePlugin(BriralioUploadPlugin.class);
        registry.registerNativePlugin(BriralioBadgeManager.class);
        registry.registerNativePlugin(BriralioDownloaderPlugin.class);
        registry.registerNativePlugin(BriralioVibratePlugin.class);
        registry.registerNativePlugin(BriralioPermissionPlugin.class);
        registry.registerNativePlugin(BriralioAmumuPlugin.class);
        registry.registerNativePlugin(BriralioAudioPlayerPlugin.class);
        // JS reaches these two as "yppExposure" and "yppHorizontalExposure", the names in their
        // @DoricPlugin annotations.
        registry.registerNativePlugin(BriralioYppExposurePlugin.class);
        registry.registerNativePlugin(BriralioYppHorizontalExposurePlugin.class);
        registry.registerNativePlugin(BriralioConfigServicePlugin.class);

        registry.registerNativePlugin(AudioRecorderPlugin.class);
        registry.registerNativePlugin(BriralioReusableAudioPlayerPlugin.class);
        registry.getResourceManager().registerLoader(new YPPBriralioLocalLoader());
        AppMethodBeat.o(48489);
    }
}
