/*
 * Startup task for the main process that configures the H5 web container. The container is given
 * its plugins, web view class, and loading animation with its size. The logout listener, plugin
 * installer, and page provider are registered afterwards. Everything runs in one try block: a
 * throw skips the remaining steps and logs only the message.
 */
package com.velbevio.crush.init;

import android.app.Application;
import android.content.res.Resources;
import android.util.TypedValue;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5ContainerManager;
import app.bridge.AppInfoProvider;
import app.bridge.BxInterceptModule;
import app.bridge.CityListProvider;
import app.bridge.DownloadStarter;
import app.bridge.ImageLoaderImpl;
import app.bridge.ImagePreviewHandler;
import app.bridge.RechargePanelHandler;
import app.bridge.LocationProvider;
import app.bridge.SchemeRouter;
import app.bridge.SocialLoginPlugin;
import app.bridge.ToastBridge;
import app.account.AccountLogoutHandler;
import app.alrilix.PluginInstaller;
import app.webloading.H5LoadingFragment;
import com.bx.h5.PluginRegistrar;
import com.bx.h5.share.ShareModule;
import h5.bridge.PageProvider;
import h5.page.H5BasePage;
import log.Logger;
import startup.InitTask;

public class H5Init extends InitTask {
    @Override
    public String getName() {
        AppMethodBeat.i(4);
        // Returns "H5Init".
        String simpleName = H5Init.class.getSimpleName();
        AppMethodBeat.o(4);
        return simpleName;
    }

    @Override
    public void init(Application bxApp) {
        AppMethodBeat.i(6);
        initH5Container(bxApp);
        AppMethodBeat.o(6);
    }

    @Override
    public void postInit(Application bxApp) {
    }

    public void initH5Container(Application application) {
        AppMethodBeat.i(29);
        try {
            Logger.debug("InitManager", "-------H5Init----init--------------");

            H5ContainerManager.autoInit = false;
            // Plugins are added in this order, and PluginRegistrar is added last, after
            // setVersion. The loading image is sized 180 by 140 dp, converted to pixels.
            H5ContainerManager.init(application, new H5ContainerManager.ConfigBuilder()
                .addPlugin(new ImagePreviewHandler())
                .addPlugin(new SchemeRouter())
                .addPlugin(new AppInfoProvider())
                .addPlugin(new DownloadStarter())
                .addPlugin(new ImageLoaderImpl())
                .addPlugin(new BxInterceptModule())
                .addPlugin(new SocialLoginPlugin())
                .addPlugin(new LocationProvider())
                .addPlugin(new CityListProvider())
                .addPlugin(new RechargePanelHandler())
                .addPlugin(new ToastBridge())
                .setWebViewClass(ShareModule.class)
                .setVersion("apng/ui_loading_shaking.png", dpToPx(180), dpToPx(140))
                .addPlugin(new PluginRegistrar())
            );

            // These registrations run only if the container init above did not throw.
            AccountLogoutHandler.registerLogoutListener();
            PluginInstaller.registerPlugins();
            // Each call to createLoadingPage builds a new H5LoadingFragment. createErrorPage
            // returns null.
            H5ContainerManager.setPageProvider(new PageProvider() {

                @Override
                public H5BasePage createLoadingPage() {
                    AppMethodBeat.i(2);
                    H5LoadingFragment h5HomePage=new H5LoadingFragment();
                    AppMethodBeat.o(2);
                    return h5HomePage;
                }

                @Override
                public H5BasePage createErrorPage() {
                    return null;
                }
            });
        } catch (Throwable th) {
            Logger.error("H5Init", "init error:" + th.getMessage());
        }
        AppMethodBeat.o(29);
    }

    private int dpToPx(int dp) {
        AppMethodBeat.i(33);
        // Uses the system display metrics rather than the app's resources, and the int cast
        // truncates. For example, at density 3.0, 180 dp becomes 540 px and 140 dp becomes 420 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
        AppMethodBeat.o(33);
        return px;
    }

    @Override
    public boolean shouldInit(Application bxApp, String processName) {
        AppMethodBeat.i(35);
        boolean equals = bxApp.getPackageName().equals(processName);
        AppMethodBeat.o(35);
        return equals;
    }

}
