/*
 * Registers the Lux components with Doric when the library is loaded: the JS bundle, the native
 * view nodes and the native plugins, all on the given registry. Before registering the nodes it
 * fills in the global Application from Doric when none was set, so code reading
 * AppContext.getApplication() after load sees Doric's application in that case.
 */
package app.doric.lux;

import com.bx.soraka.trace.core.AppMethodBeat;

import appcontext.AppContext;
import pub.doric.Doric;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;
import pub.doric.utils.DoricUtils;

public class LuxLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry registry) {
        AppMethodBeat.i(17298);
        // JS imports "@briralio/lux" resolve to this asset bundle.
        registry.registerJSBundle("@briralio/lux", DoricUtils.readAssetBinFile("BriralioLuxBundle.js"));

        //全局Application未设置时使用Doric的Application
        if (AppContext.getApplication() == null) {
            AppContext.setApplication(Doric.application());
        }

        // JS looks each view node class up by the name in its @DoricPlugin annotation, e.g.
        // LuxIndicatorNode under LuxIndicator.
        registry.registerViewNode(ToolbarNode.class);
        registry.registerViewNode(LuxOnlinePointNode.class);
        registry.registerViewNode(LuxSwitchNode.class);
        registry.registerViewNode(LuxMainButtonNode.class);
        registry.registerViewNode(LuxSubButtonNode.class);
        registry.registerViewNode(LuxAvatarViewNode.class);
        registry.registerViewNode(TabLayoutNode.class);
        registry.registerViewNode(LuxSearchBarNode.class);
        registry.registerViewNode(LuxInputViewNode.class);
        registry.registerViewNode(LuxNoticeCellNode.class);
        registry.registerViewNode(LuxCellNode.class);
        registry.registerViewNode(LuxBannerNode.class);
        registry.registerViewNode(LuxIndicatorNode.class);
        registry.registerViewNode(LuxCommonButtonNode.class);

        // Native plugins are registered the same way under their annotation names, which JS uses
        // to call their methods, e.g. show on luxDialog.
        registry.registerNativePlugin(ToastPlugin.class);
        registry.registerNativePlugin(LuxActionSheetPlugin.class);
        registry.registerNativePlugin(LuxDialogPlugin.class);
        registry.registerNativePlugin(LuxAlertDialogPlugin.class);
        registry.registerNativePlugin(LuxPickerPlugin.class);
        AppMethodBeat.o(17298);
    }
}
