/*
 * Registers the H5 container's plugin classes with a PluginManager when the module is attached,
 * and names the module "Matrix". attach passes twelve classes to registerPlugin in a fixed order,
 * each with null as the second argument, while getName returns a constant. To add a plugin, add
 * one more registerPlugin call inside the AppMethodBeat.i and .o bracket of attach.
 */
package com.bx.h5;

import com.bx.h5.plugin.DisplayPlugin;
import com.bx.h5.plugin.SaveImagesPlugin;
import com.bx.h5.pluginext.AuthCertResultPlugin;
import com.bx.h5.pluginext.DeviceInfoForGamePlugin;
import com.bx.h5.pluginext.FeedbackPlugin;
import com.bx.h5.pluginext.HomeScrollPlugin;
import com.bx.h5.pluginext.MediaPlugin;
import com.bx.h5.pluginext.MtPayPlugin;
import com.bx.h5.pluginext.MtUiPlugin;
import com.bx.h5.pluginext.NativeRequestPlugin;
import com.bx.h5.pluginext.SaveImagePlugin;
import com.bx.h5.pluginext.SocialPlugin;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.PluginManager;

/** Plugin的注册方法 */
public class PluginRegistrar implements PluginManager.PluginModule {
    /**
     * Each class is registered exactly once here; registration order is the order of the calls
     * below.
     */
    @Override public void attach(PluginManager pluginManager) {
        AppMethodBeat.i(85215);
        pluginManager.registerPlugin(DisplayPlugin.class, null);

        pluginManager.registerPlugin(SaveImagesPlugin.class, null);
        pluginManager.registerPlugin(MediaPlugin.class, null);
        pluginManager.registerPlugin(NativeRequestPlugin.class, null);
        pluginManager.registerPlugin(SaveImagePlugin.class, null);
        pluginManager.registerPlugin((AuthCertResultPlugin.class), null);
        pluginManager.registerPlugin(com.bx.h5.pluginext.SocialPlugin.class, null);
        pluginManager.registerPlugin(MtPayPlugin.class, null);
        pluginManager.registerPlugin(com.bx.h5.pluginext.MtUiPlugin.class, null);
        pluginManager.registerPlugin(FeedbackPlugin.class, null);
        pluginManager.registerPlugin(HomeScrollPlugin.class, null);
        pluginManager.registerPlugin(DeviceInfoForGamePlugin.class, null);
        AppMethodBeat.o(85215);
    }

    @Override public String getName() {
        return "Matrix";
    }
}
