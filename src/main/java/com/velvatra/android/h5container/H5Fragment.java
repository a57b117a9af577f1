/*
 * Shows one web page in an H5WebView and links it to a JavaScript bridge. onCreate reads the
 * arguments, taking them from the Bundle or else from the url's query, and picks the page view.
 * onCreateView builds the views, wires the bridge and clients, and dispatches init events. It then
 * loads the url directly or through an offline preload, and onViewCreated applies the flags to the
 * web view. Later lifecycle callbacks relay appear, disappear and destroy events to the page, and
 * onDestroyView releases each manager hook started in onCreateView.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.ActivityResultListener;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5ViewDelegateContext;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.preload.download.OfflinePreloadManager;
import com.velvatra.android.h5container.util.FileBizUtil;
import com.velvatra.android.h5container.web.DownloadEventListener;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.WebBridgeContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import app.preload.PreloadWebLoader;
import autotrack.AutoTrackerHelper;
import event.EventCenter;
import h5.page.H5BasePage;
import h5res.AppResources;
import refresh.RefreshEvent;
import refreshlistener.OnRefreshListener;

import java.util.List;

import kotlin.Unit;

public class H5Fragment extends Fragment {

    protected H5BridgeContext bridge;
    protected H5WebView webView;
    protected String url;
    protected String title;
    protected H5TitleBar titleBar;
    protected View rootView;
    /**
     * The fields from hideNavBar through skeletonKey (except loadingArgs and localLoad) come from
     * getArgument, so a missing key yields "". The flags turn a feature on only for the exact
     * string "1".
     */
    protected String hideNavBar;
    protected String disableBack;
    protected String supportPageComplete;
    protected String hideStatusBar;
    protected String forceHideNavBar;
    protected String pullToRefreshEnabled;
    protected String skeletonKey;
    /**
     * Holds "1" when "_loadingArgs_" is in the Bundle or in the url parameters, and null
     * otherwise. In onViewCreated it turns on the progress display.
     */
    protected String loadingArgs;
    /**
     * A non-empty value sends loading through OfflinePreloadManager instead of a direct loadUrl.
     */
    protected String localLoad;
    protected H5BasePage loadingView;
    protected String supportScale;
    protected Boolean showRightButtonMore;//是否展示右侧按钮更多
    /**
     * Kept so that onDestroyView can remove this exact task from the preload manager.
     */
    private PreloadWebLoader downloadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(83101);
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Arguments are read before the page view is created, because loadingView.onCreate gets
        // the same arguments.
        initArguments();
        // 一个fragment只有一个ViewPage
        if (loadingView == null) {
            loadingView = H5ContainerManager.getPageDelegate();
            if(loadingView ==null){
                loadingView = new H5BasePage();
            }
        }
        loadingView.onCreate(getActivity(), getArguments());
        AppMethodBeat.o(83101);
    }

    protected void initArguments() {
        AppMethodBeat.i(83114);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            // The url passes through H5WebView.mapHost before being stored. All later url checks
            // and loads use the mapped value.
            url = H5WebView.mapHost(bundle.getString("url"));
            if ( bundle.containsKey("localload")) {
                localLoad = bundle.getString("localload");
            } else if (bundle.containsKey("NTeRQWvye18AkPd6G")){
                try {
                    localLoad = Uri.parse(bundle.getString("NTeRQWvye18AkPd6G")).getQueryParameter("localload");
                }catch (Exception e){
                    localLoad = "";
                }
            }
            //是否有loadingArgs参数需要透传
            if (bundle.containsKey("_loadingArgs_")) {
                loadingArgs = "1";
            } else {
                try {
                    // A parse failure here is swallowed, and loadingArgs stays null.
                    Bundle urlBundle = FileBizUtil.parseUrlParams(url);
                    if (urlBundle != null && urlBundle.containsKey("_loadingArgs_")) {
                        loadingArgs = "1";
                    }
                }catch (Throwable throwable){
                }
            }

            hideNavBar = getArgument(bundle, "yppHideNavBar", url);
            disableBack = getArgument(bundle, "yppDisableBack", url);
            supportPageComplete = getArgument(bundle, "yppSupportPageComplete", url);
            hideStatusBar = getArgument(bundle, "yppHideStatusBar", url);
            forceHideNavBar = getArgument(bundle, "yppForceHideNavBar", url);
            pullToRefreshEnabled = getArgument(bundle, "yppPullToRefreshEnabled", url);
            supportScale = getArgument(bundle, "supportScale", url);
            skeletonKey = getArgument(bundle, "skeletonKey", url);
            // Defaults to false when the key is absent, so the more button stays hidden.
            showRightButtonMore = bundle.getBoolean("needRightButtonMore",false);
        }
        AppMethodBeat.o(83114);
    }

    /**
     * A value in the Bundle always wins. Otherwise the Bundle parsed from url is checked for the
     * same key. When neither has the key, or parsing throws, the result is "".
     */
    private String getArgument(Bundle bundle, String key, String url) {
        AppMethodBeat.i(83119);
        if (bundle.containsKey(key)) {
            String value = bundle.getString(key);
            AppMethodBeat.o(83119);
            return value;
        } else {
            try {
                Bundle urlBundle = FileBizUtil.parseUrlParams(url);
                if (urlBundle != null && urlBundle.containsKey(key)) {
                    String value = urlBundle.getString(key);
                    AppMethodBeat.o(83119);
                    return value;
                }
            }catch (Throwable throwable){
            }

        }
        AppMethodBeat.o(83119);
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(83152);
        // The order matters. Later steps read titleBar and webView from loadingView, and
        // initWebView needs pageLifecycle to build the bridge.
        rootView = loadingView.onCreateView(inflater, container, savedInstanceState);
        // With forceHideNavBar set to "1", titleBar stays null, so the title and the more-button
        // setup below are skipped.
        if (!"1".equals(forceHideNavBar)) {
            titleBar = loadingView.getTitleBar();
        }
        webView = loadingView.getWebView();
        // Once pageLifecycle is set, setLoadingView throws.
        pageLifecycle = new H5ViewDelegateContext(getActivity(), loadingView);

        initWebView();
        // Plugins are attached only after initWebView has created the bridge, and only when a
        // plugin module has been set.
        if (pluginInitializer != null) {
            // 注册插件
            pluginInitializer.attach(bridge.getPluginManager());
        }
        // 分发初始化事件
        dispatchInitEvents();
        // 注册通知刷新webView的监听
        registerWebViewRefresh();

        if(titleBar!=null) {
            titleBar.setTitle(title);
        }

        if(Boolean.TRUE.equals(showRightButtonMore) && titleBar!=null){
            titleBar.getToolbar().setRightButtonMoreVisible(true);
            titleBar.getToolbar().setRightButtonMoreListener((v)->{
                onRightButtonMoreClick(v);
            });
        }

        // An empty url dispatches "page_triggerError" and loads nothing. Otherwise the page loads
        // through the preloader when localLoad is set, and directly when it is not.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(localLoad)) {
                // 离线资源预下载
                downloadTask = new app.preload.PreloadWebLoader(webView, webViewClient, bridge, localLoad, url);
                // The manager holds downloadTask as a callback for localLoad until onDestroyView
                // removes it.
                OfflinePreloadManager.Companion.getInstance().preload(localLoad, downloadTask);
            } else {
                // 加载页面
                webView.loadUrl(url);
            }
        } else {
            bridge.dispatchEvent(new H5Event("page_triggerError"));
        }

        // Each manager hook is optional and skipped when null. Each is paired with a release in
        // onDestroyView: reset and release, onShow and onHide, init and destroy, onStart and
        // onStop.
        if(H5ContainerManager.getDownloader()!=null){
            H5ContainerManager.getDownloader().reset();
        }
        if(H5ContainerManager.getResourceProvider()!=null){
            H5ContainerManager.getResourceProvider().onShow();
        }
        if(webView.hostPlugin!=null){
            webView.hostPlugin.onInit();
        }
        if(H5ContainerManager.getBrowserProvider()!=null){
            H5ContainerManager.getBrowserProvider().init();
        }
        if(H5ContainerManager.getExtraPluginHandler()!=null){
            H5ContainerManager.getExtraPluginHandler().onStart();
        }

        View view = rootView;
        AppMethodBeat.o(83152);
        return view;
    }

    private static void onRightButtonMoreClick(View v) {
        AppMethodBeat.i(83241);
        //发送一个event,设置页面可以监听
        EventCenter.instance.post("EVENT_RIGHT_BUTTON_MORE_CLICK");
        AppMethodBeat.o(83241);
    }

    private void registerWebViewRefresh() {
        AppMethodBeat.i(83154);
        // The listener is registered with this fragment as its owner, so unregister(this) in
        // onDestroyView removes it.
        EventCenter.instance.register("EVENT_WEBVIEW_REFRESH_LOAD", this, ()->{
            return reloadPage();
        });
        AppMethodBeat.o(83154);
    }

    /**
     * If the error view is showing, it switches back to the loading state and hides the error and
     * core views, then reloads the current URL. It returns Unit to fit the Kotlin lambda expected
     * by EventCenter.
     */
    private Unit reloadPage() {
        AppMethodBeat.i(83239);
        H5BasePage pageHolder = pageLifecycle.createPageHolder();
        if (pageHolder.isErrorViewVisible()) {
            pageHolder.showLoading();
            pageHolder.hideErrorView();
            pageHolder.hideCoreView();
        }
        webView.loadCurrentUrl();
        Unit unit = Unit.INSTANCE;
        AppMethodBeat.o(83239);
        return unit;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(83163);
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof H5Activity) {
            ((H5Activity) getActivity()).disableSwipeBack = "1".equals(disableBack);
        }
        webView.autoBreak = "1".equals(supportScale);
        webView.nativeMode = "1".equals(supportPageComplete);
        webView.showProgress = "1".equals(loadingArgs);
        // Without a skeletonKey the scene mode is "1", and with one it is "2".
        webView.sceneMode=TextUtils.isEmpty(skeletonKey)?"1":"2";
        // Pull-to-refresh is enabled only for "1". The refresh layout is found in the page view
        // created by onCreateView.
        if ("1".equals((pullToRefreshEnabled))){
            SmartRefreshLayout smart = pageLifecycle.getPageView().findViewById(AppResources.id.h5_main_smart_refresh);
            smart.setOnRefreshListener((OnRefreshListener) refreshEvent -> {
                onRefreshLayout(refreshEvent);
            });
            smart.setEnableRefresh(true);
        }

        AppMethodBeat.o(83163);
    }



    /**
     * Runs the same recovery and reload steps as reloadPage, for a pull-to-refresh gesture.
     */
    private void onRefreshLayout(RefreshEvent refreshEvent) {
        AppMethodBeat.i(83233);
        H5BasePage pageHolder = pageLifecycle.createPageHolder();
        if (pageHolder.isErrorViewVisible()) {
            pageHolder.showLoading();
            pageHolder.hideErrorView();
            pageHolder.hideCoreView();
        }
        webView.loadCurrentUrl();
        AppMethodBeat.o(83233);
    }

    /**
     * 自定义ViewPage，必须在onCreate之前调用
     */
    public void setLoadingView(H5BasePage h5BasePage) {
        AppMethodBeat.i(83168);
        this.loadingView = h5BasePage;
        // pageLifecycle is only set in onCreateView, so a call after the view exists throws.
        if (this.pageLifecycle != null) {
            IllegalStateException illegalStateException = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(83168);
            throw illegalStateException;
        }
        AppMethodBeat.o(83168);
    }

    protected void initWebView() {
        AppMethodBeat.i(83175);
        // A single bridge, built on pageLifecycle, serves JavaScript as "YppJsBridge" and feeds
        // the download listener and both clients.
        bridge = new WebBridgeContext(pageLifecycle);
        webView.setH5BridgeContext((WebBridgeContext) bridge);
        webView.addJavascriptInterface(bridge, "YppJsBridge");
        webView.setDownloadListener(new DownloadEventListener(bridge));
        webView.setWebChromeClient(new YppWebChromeClient(bridge));
        // The web view client is kept in a field because the offline preloader gets it as well.
        webViewClient = new YppWebViewClient(bridge);
        webView.setWebViewClient(webViewClient);
        AppMethodBeat.o(83175);
    }

    protected void dispatchInitEvents() {
        AppMethodBeat.i(83186);
        // Events go out in a fixed order: "page_init", then "init_title", then one
        // "setNavbarType".
        H5Event initEvent = new H5Event("page_init");
        bridge.dispatchEvent(initEvent);
        H5Event titleEvent = new H5Event("init_title");

        bridge.dispatchEvent(titleEvent);
        // With hideNavBar "1" the bar type is "hide" with a "light" status bar. Any other value
        // sends "default".
        if (TextUtils.equals("1", hideNavBar)) {
            H5Event hideNavigationBarEvent = new H5Event("setNavbarType");
            hideNavigationBarEvent.addParam("type", "hide");
            hideNavigationBarEvent.addParam("statusBarType", "light");
            bridge.dispatchEvent(hideNavigationBarEvent);
        } else {
            H5Event hideNavigationBarEvent = new H5Event("setNavbarType");
            hideNavigationBarEvent.addParam("type", "default");
            bridge.dispatchEvent(hideNavigationBarEvent);
        }
        if ("1".equals(hideStatusBar)) {
            // With hideStatusBar "1", the host window's decor view is switched to fullscreen.
            bridge.getContext().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        AppMethodBeat.o(83186);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(83188);
        super.onResume();
        if(resumed){
            //将native事件也传递给js层
            bridge.onEvent("willAppear", "");
        }
        // From the second resume on, the page hears that it shows again.
        resumed = true;
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(83188);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(83194);
        super.onPause();
        // resumed is set by the first onResume, so every pause after that sends "willDisappear".
        if(resumed){
            //将native事件也传递给js层
            bridge.onEvent("willDisappear", "");
        }
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(83194);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(83210);
        super.onDestroyView();
        // Drops the refresh listener from registerWebViewRefresh, so a later refresh event no
        // longer reaches this fragment.
        EventCenter.instance.unregister(this);
        // The page hears "page_destory" and "audio_destory" as dispatched events, then gets
        // "webViewDestroy" through onEvent.
        H5Event destoryEvent = new H5Event("page_destory");
        bridge.dispatchEvent(destoryEvent);
        destoryEvent = new H5Event("audio_destory");
        bridge.dispatchEvent(destoryEvent);
        bridge.onEvent("webViewDestroy", "");
        if (loadingView != null) {
            loadingView.onDestroyView();
        }
        if(webView!=null){
            if(webView.hostPlugin!=null){
                webView.hostPlugin.onDestroy();
            }
        }
        if(H5ContainerManager.getDownloader()!=null){
            H5ContainerManager.getDownloader().release();
        }
        if(H5ContainerManager.getBrowserProvider()!=null){
            H5ContainerManager.getBrowserProvider().destroy();
        }
        if(H5ContainerManager.getResourceProvider()!=null){
            H5ContainerManager.getResourceProvider().onHide();
        }
        if(H5ContainerManager.getExtraPluginHandler()!=null){
            H5ContainerManager.getExtraPluginHandler().onStop();
        }

        // Removes the preload callback, so the manager no longer holds this fragment's task.
        if (!TextUtils.isEmpty(localLoad) && downloadTask != null) {
            OfflinePreloadManager.Companion.getInstance().removeCallback(localLoad, downloadTask);
        }

        if(pageLifecycle!=null){
            // Removal of the page callbacks goes through pageLifecycle.post instead of running
            // inline.
            pageLifecycle.post(()->{
                releaseHooks();
            });
        }
        AppMethodBeat.o(83210);
    }

    private void releaseHooks() {
        AppMethodBeat.i(83229);
        pageLifecycle.removeAllCallbacks();
        AppMethodBeat.o(83229);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(83219);
        // Hands the result to each listener held by pageLifecycle, in list order. A null or empty
        // list does nothing. H5ActivityDelegate.forwardActivityResult calls this.
        List<ActivityResultListener> activityResultListenerList = pageLifecycle.getListeners();
        if(activityResultListenerList!=null&&activityResultListenerList.size()>0){
            for(int i=0;i<activityResultListenerList.size();i++){
                activityResultListenerList.get(i).onResult(requestCode,resultCode,data);
            }
        }
        AppMethodBeat.o(83219);
    }

    public H5BridgeContext getBridge() {
        return bridge;
    }

    /**
     * @return whether we intercept the back action
     */
    public boolean goBackInWebView() {
        AppMethodBeat.i(83227);
        if (webView != null && webView.canGoBack()) {
            // Reads the history entry just before the current one. For example, with history
            // [about:blank, page] at index 1, entry 0 is about:blank, so false is returned and the
            // activity handles back.
            String url = webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1).getUrl();
            if ("about:blank".equals(url)) {
                AppMethodBeat.o(83227);
                return false;
            }
            webView.goBack();
            // After stepping back, the page is told with "webView_goBack".
            bridge.onEvent("webView_goBack", "");
            AppMethodBeat.o(83227);
            return true;
        }
        AppMethodBeat.o(83227);
        return false;
    }

    /**
     * Created in onCreateView and shared with the bridge. Refresh, activity results and teardown
     * all go through it.
     */
    protected H5Context pageLifecycle;
    private YppWebViewClient webViewClient;
    protected PluginManager.PluginModule pluginInitializer;

    /**
     * False until the first onResume. It keeps "willAppear" from firing on the page's first show.
     */
    public boolean resumed=false;

    @Override
    public void onDestroy() {
        AppMethodBeat.i(83248);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(83248);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(83244);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(83244);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(83250);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(83250);
    }
}
