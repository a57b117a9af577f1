/*
 * Registers the app's H5 container hooks in one call. The first hook is a page provider that
 * supplies loading and error pages. The second is a plugin module named h5extension that registers
 * the audio-permission plugin and the pull-to-refresh plugin with the plugin manager.
 */
package app.alrilix;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.H5ContainerManager;
import com.velvatra.android.h5container.extension.refresh.PullToRefreshPlugin;

import h5.bridge.PageProvider;
import h5.page.H5BasePage;

/**
 * 全局插件注册
 */
public class PluginInstaller {

    public static void registerPlugins() {
        // Paired AppMethodBeat i and o calls with the same number bracket each method body, here
        // and in the anonymous classes below.
        AppMethodBeat.i(272);


        H5ContainerManager.setPageProvider(new PageProvider() {
            @Override
            public H5BasePage createLoadingPage() {
                AppMethodBeat.i(263);
                // Each call creates a fresh page rather than reusing one.
                H5BasePage page = new H5BasePage(false, true);
                AppMethodBeat.o(263);
                return page;
            }

            @Override
            public H5BasePage createErrorPage() {
                return null;
            }
        });

        PluginManager.registerModule(new PluginManager.PluginModule() {
            @Override
            public void attach(PluginManager manager) {
                AppMethodBeat.i(268);
                manager.registerPlugin(RecordAudioPermissionPlugin.class, null);
                manager.registerPlugin(PullToRefreshPlugin.class, null);
                AppMethodBeat.o(268);
            }

            @Override
            public String getName() {
                return "h5extension";
            }
        });
        AppMethodBeat.o(272);
    }
}
