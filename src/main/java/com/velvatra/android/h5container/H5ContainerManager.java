/*
 * Holds the process-wide configuration of the H5 container in static fields: the Application,
 * version numbers and a set of optional service and handler objects. A host fills a ConfigBuilder
 * through its setters or addPlugin overloads and passes it to init or initWithOptions. That call
 * copies every builder field into the matching static field and registers plugin modules with
 * PluginManager. Other container code, such as WebViewFragment, then reads these services through
 * the static getters and checks each one it uses for null. The page provider is set on its own
 * through setPageProvider, and getApplication is the one getter that enforces initialization.
 */
package com.velvatra.android.h5container;

import android.app.Application;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.plugin.CoreBasePluginFactory;
import com.velvatra.android.h5container.plugin.WebPluginFactory;
import com.velvatra.android.h5container.preload.download.H5PreloadManager;

import h5.bridge.AppInfo;
import h5.bridge.BridgeInterceptor;
import h5.bridge.CityListModule;
import h5.bridge.DownloadHandler;
import h5.bridge.H5AbstractHandler;
import h5.bridge.H5ActivityHandler;
import h5.bridge.H5ConfirmAction;
import h5.bridge.H5ConfirmHandler;
import h5.bridge.H5EmptyMarker;
import h5.bridge.H5JsApi;
import h5.bridge.H5JsonProvider;
import h5.bridge.H5NotifyHandler;
import h5.bridge.H5PageState;
import h5.bridge.H5PermissionHandler;
import h5.bridge.H5ProgressHandler;
import h5.bridge.H5ShareHandler;
import h5.bridge.H5StateMarker;
import h5.bridge.H5Visibility;
import h5.bridge.ImageLoader;
import bridge.HttpClient;
import h5.bridge.LocationService;
import h5.bridge.PageProvider;
import h5.bridge.UrlRouter;
import bridge.NetworkMonitor;
import bridge.StatsReporter;
import h5.bridge.VerificationCallback;
import h5.page.H5BasePage;

/**
 * H5容器管理入口
 */
public class H5ContainerManager {
    /**
     * 初始化，默认同时初始化预加载
     */
    public static void init(Application application, @Nullable ConfigBuilder builder) {
        // In every method here the AppMethodBeat.i and AppMethodBeat.o calls share one id and
        // enclose the whole body; the o call runs on each exit path, including just before a
        // throw, so any new return or throw needs its own o call.
        AppMethodBeat.i(77357);
        initWithOptions(application, builder, true);
        AppMethodBeat.o(77357);
    }

    /**
     * Not synchronized, and the getters return whatever is stored at the moment they are read, so
     * it has to finish before container pages ask for services. A second call registers the two
     * default factories again and overwrites every service field from the new builder.
     */
    public static void initWithOptions(Application application, @Nullable ConfigBuilder builder, boolean initPreload) {
        AppMethodBeat.i(77394);
        // The Application is stored first and whatever the builder holds, so getApplication works
        // after init even when builder is null.
        H5ContainerManager.application = application;

        // With initPreload false, H5PreloadManager is not initialized here; init always passes
        // true.
        if (initPreload) {
            H5PreloadManager.Companion.getInstance().init(application);
        }

        //注册默认的插件模块
        PluginManager.registerModule(new CoreBasePluginFactory());
        // The two default factories are registered on every call, with or without a builder, and
        // always before the builder's own module.
        PluginManager.registerModule(new WebPluginFactory());

        // With a null builder every service field keeps its current value (null, or -1 and 0 for
        // the version numbers on a first call), and H5Initializer.initialize is not called.
        if (builder != null) {
            PluginManager.registerModule(builder.pluginModule);
            logger = builder.logger;
            httpClient = builder.httpClient;
            cacheManager = builder.cacheManager;
            networkMonitor = builder.networkMonitor;
            permissionChecker = builder.permissionChecker;
            storageHelper = builder.storageHelper;
            versionCode = builder.versionCode;
            versionName = builder.versionName;
            versionMajor = builder.versionMajor;
            versionMinor = builder.versionMinor;
            uiEventBus = builder.uiEventBus;
            downloader = builder.downloader;
            downloadHelper = builder.downloadHelper;
            webDebugger = builder.webDebugger;
            resourceProvider = builder.resourceProvider;
            offlinePackageManager = builder.offlinePackageManager;
            fileProvider = builder.fileProvider;
            cookieManager = builder.cookieManager;
            browserProvider = builder. browserProvider;
            webViewClass = builder.webViewClass;
            webViewFactory = builder.webViewFactory;
            errorHandler = builder.errorHandler;
            analyticsTracker = builder.analyticsTracker;
            memoryMonitor = builder.memoryMonitor;
            statsReporter = builder.statsReporter;
            routeHandler = builder.routeHandler;
            extraPluginHandler = builder.extraPluginHandler;
            extraWebHandler = builder.extraWebHandler;
            imageLoader = builder.imageLoader;
            // Runs only on the builder path, after every service field has been assigned.
            H5Initializer.initialize(application);
        }
        AppMethodBeat.o(77394);
    }

    public static BridgeInterceptor getLogger() {
        return logger;
    }

    public static HttpClient getHttpClient() {
        return httpClient;
    }

    public static DownloadHandler getCacheManager() {
        return cacheManager;
    }

    public static NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public static AppInfo getPermissionChecker() {
        return permissionChecker;
    }

    /**
     * Asks the registered PageProvider for its loading page on each call; returns null when no
     * provider has been set.
     */
    public static H5BasePage getPageDelegate() {
        AppMethodBeat.i(77416);
        H5BasePage result = pageProvider != null ? pageProvider.createLoadingPage() : null;
        AppMethodBeat.o(77416);
        return result;
    }

    /**
     * Returns the provider's error page, or null without a provider; WebViewFragment.onCreate uses
     * this and falls back to new H5BasePage(true, false) on null.
     */
    public static H5BasePage getDefaultPageDelegate() {
        AppMethodBeat.i(77424);
        H5BasePage result = pageProvider != null ? pageProvider.createErrorPage() : null;
        AppMethodBeat.o(77424);
        return result;
    }

    /**
     * Independent of ConfigBuilder and init, so it may be called before or after init; both page
     * getters read the provider at call time.
     */
    public static void setPageProvider(PageProvider pageProvider) {
        H5ContainerManager.pageProvider = pageProvider;
    }

    @Deprecated
    public static boolean autoInit = true;

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionMajor() {
        return versionMajor;
    }

    public static int getVersionMinor() {
        return versionMinor;
    }

    /**
     * When no Application is stored, initCallback gets one chance per call to supply it, for
     * example by calling init. If application is still null after that, a NullPointerException is
     * thrown instead of returning null. With initCallback unset and init never called, every call
     * throws.
     */
    public static Application getApplication() {
        AppMethodBeat.i(77439);
        if (application == null && initCallback != null) {
            initCallback.onInit();
        }

        if (application == null) {
            NullPointerException e = new NullPointerException("请先初始化H5容器");
            AppMethodBeat.o(77439);
            throw e;
        }
        AppMethodBeat.o(77439);
        return application;
    }

    public static CityListModule getUiEventBus() {
        return uiEventBus;
    }

    public static H5PermissionHandler getDownloader() {
        return downloader;
    }

    public static LocationService getDownloadHelper() {
        return downloadHelper;
    }

    public static H5PageState getWebDebugger() {
        return webDebugger;
    }

    public static H5Visibility getResourceProvider() {
        return resourceProvider;
    }

    public static H5ActivityHandler getOfflinePackageManager() {
        return offlinePackageManager;
    }

    public static VerificationCallback getCookieManager() {
        return cookieManager;
    }

    public static H5JsApi getBrowserProvider() {
        return browserProvider;
    }

    public static Class<? extends H5AbstractHandler> getWebViewClass() {
        return webViewClass;
    }

    public static H5NotifyHandler getWebViewFactory() {
        return webViewFactory;
    }

    public static H5JsonProvider getErrorHandler() {
        return errorHandler;
    }

    public static H5ConfirmAction getAnalyticsTracker() {
        return analyticsTracker;
    }

    public static H5ConfirmHandler getMemoryMonitor() {
        return memoryMonitor;
    }

    public static H5ProgressHandler getExtraPluginHandler() {
        return extraPluginHandler;
    }

    public static H5ShareHandler getExtraWebHandler() {
        return extraWebHandler;
    }

    /**
     * Read only by getApplication and never cleared, so onInit runs again on each later call that
     * still finds application null.
     */
    public static InitCallback initCallback = null;

    public interface InitCallback {
        void onInit();
    }


    /**
     * Collects configuration before init. Its fields are package-private, so initWithOptions reads
     * them directly. Every setter and addPlugin overload overwrites one field and returns this for
     * chaining. Setting the same slot twice keeps the last value, and only one plugin module can
     * be held.
     */
    public static class ConfigBuilder {
        int versionCode = -1;
        String versionName;
        int versionMajor;
        int versionMinor;
        PluginManager.PluginModule pluginModule;
        BridgeInterceptor logger;
        DownloadHandler cacheManager;
        HttpClient httpClient;
        NetworkMonitor networkMonitor;
        AppInfo permissionChecker;
        H5EmptyMarker storageHelper;
        H5ProgressHandler extraPluginHandler;
        H5ShareHandler extraWebHandler;
        CityListModule uiEventBus;
        H5PermissionHandler downloader;
        LocationService downloadHelper;
        H5PageState webDebugger;
        H5Visibility resourceProvider;
        H5ActivityHandler offlinePackageManager;
        H5StateMarker fileProvider;
        VerificationCallback cookieManager;
        H5JsApi browserProvider;
        Class<? extends H5AbstractHandler> webViewClass;
        H5ConfirmHandler memoryMonitor;
        H5NotifyHandler webViewFactory;
        H5JsonProvider errorHandler;
        H5ConfirmAction analyticsTracker;
        StatsReporter statsReporter ;
        UrlRouter routeHandler;
        ImageLoader imageLoader;

        public ConfigBuilder() {
        }

        public ConfigBuilder setPluginModule(PluginManager.PluginModule pluginModule) {
            this.pluginModule = pluginModule;
            return this;
        }

        public ConfigBuilder setLogger(BridgeInterceptor logger) {
            this.logger = logger;
            return this;
        }

        public ConfigBuilder setCacheManager(DownloadHandler cacheManager) {
            this.cacheManager = cacheManager;
            return this;
        }

        public ConfigBuilder setHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public ConfigBuilder setNetworkMonitor(NetworkMonitor networkMonitor) {
            this.networkMonitor = networkMonitor;
            return this;
        }

        public ConfigBuilder setPermissionChecker(AppInfo permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }

        public ConfigBuilder setDownloadHelper(LocationService downloadHelper) {
            this.downloadHelper = downloadHelper;
            return this;
        }

        public ConfigBuilder setBrowserProvider(H5JsApi browserProvider) {
            this.browserProvider = browserProvider;
            return this;
        }


        public ConfigBuilder setWebViewClass(Class<? extends H5AbstractHandler> webViewClass) {
            this.webViewClass = webViewClass;
            return this;
        }

        public ConfigBuilder setWebViewFactory(H5NotifyHandler factory) {
            this.webViewFactory = factory;
            return this;
        }

        public ConfigBuilder setAnalyticsTracker(H5ConfirmAction analyticsTracker) {
            this.analyticsTracker = analyticsTracker;
            return this;
        }

        /**
         * Adds one service or plugin module, placed by its type: the plugin module, the URL
         * interceptor, the app info, the download and location handlers, the image loader, the
         * city list, the recharge panel, the route handler, the account API, the image preview action and the toast handler.
         */
        public ConfigBuilder addPlugin(PluginManager.PluginModule pluginModule) {
            // Overloads are picked at compile time from the argument's declared type. A bare null,
            // or a value whose declared type implements more than one of these interfaces, is
            // ambiguous and needs a cast. Some overloads go through a named setter and others
            // assign the field directly; either way the previous value in that slot is replaced.
            return setPluginModule(pluginModule);
        }

        public ConfigBuilder addPlugin(BridgeInterceptor interceptor) {
            return setLogger(interceptor);
        }

        /**
         * An AppInfo lands in the permissionChecker slot and comes back through
         * H5ContainerManager.getPermissionChecker.
         */
        public ConfigBuilder addPlugin(AppInfo appInfo) {
            return setPermissionChecker(appInfo);
        }

        public ConfigBuilder addPlugin(DownloadHandler downloadHandler) {
            return setCacheManager(downloadHandler);
        }

        /**
         * A LocationService lands in the downloadHelper slot and comes back through
         * H5ContainerManager.getDownloadHelper.
         */
        public ConfigBuilder addPlugin(LocationService locationService) {
            return setDownloadHelper(locationService);
        }

        public ConfigBuilder addPlugin(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /**
         * A CityListModule is stored as uiEventBus and read back through getUiEventBus.
         */
        public ConfigBuilder addPlugin(CityListModule cityListModule) {
            this.uiEventBus = cityListModule;
            return this;
        }

        public ConfigBuilder addPlugin(H5ProgressHandler handler) {
            this.extraPluginHandler = handler;
            return this;
        }

        public ConfigBuilder addPlugin(UrlRouter urlRouter) {
            this.routeHandler = urlRouter;
            return this;
        }

        public ConfigBuilder addPlugin(H5JsApi jsApi) {
            return setBrowserProvider(jsApi);
        }

        public ConfigBuilder addPlugin(H5ConfirmAction action) {
            return setAnalyticsTracker(action);
        }

        public ConfigBuilder addPlugin(H5NotifyHandler handler) {
            return setWebViewFactory(handler);
        }

        /**
         * Sets only the name, major and minor numbers. versionCode keeps its -1 default and is
         * copied as is by initWithOptions. For example, setVersion("2.3", 2, 3) gives
         * getVersionName "2.3", getVersionMajor 2, getVersionMinor 3 and getVersionCode -1.
         */
        public ConfigBuilder setVersion(String versionName, int versionMajor, int versionMinor) {
            this.versionName = versionName;
            this.versionMajor = versionMajor;
            this.versionMinor = versionMinor;
            return this;
        }
    }

    /**
     * These defaults are what the getters return before init, or after an init without a builder:
     * -1 for versionCode, 0 for major and minor, and null for the rest.
     */
    private static int versionCode = -1;
    private static String versionName;
    private static int versionMajor = 0;
    private static int versionMinor = 0;
    private static BridgeInterceptor logger;
    private static Application application;
    private static DownloadHandler cacheManager;
    private static HttpClient httpClient;
    private static NetworkMonitor networkMonitor;
    private static AppInfo permissionChecker;
    private static H5EmptyMarker storageHelper;
    private static CityListModule uiEventBus;
    /**
     * The public static service fields can be reassigned by any caller after init, bypassing
     * ConfigBuilder; their getters return whatever value is current.
     */
    public static H5PermissionHandler downloader;
    public static LocationService downloadHelper;
    public static H5PageState webDebugger;
    private static H5Visibility resourceProvider;
    public static H5ActivityHandler offlinePackageManager;
    private static H5StateMarker fileProvider;
    public static VerificationCallback cookieManager;
    public static H5JsApi browserProvider;
    private static Class<? extends H5AbstractHandler> webViewClass;
    private static H5ConfirmHandler memoryMonitor;
    private static H5NotifyHandler webViewFactory;
    public static H5JsonProvider errorHandler;
    private static H5ConfirmAction analyticsTracker;
    private static StatsReporter statsReporter;
    private static UrlRouter routeHandler;
    private static ImageLoader imageLoader;
    public static H5ProgressHandler extraPluginHandler;
    private static H5ShareHandler extraWebHandler;
    private static PageProvider pageProvider;

}
