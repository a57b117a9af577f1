/*
 * Hosts an H5 page inside a Fragment. It picks a page delegate, lets it build the view and
 * WebView, wires that WebView to a bridge context with its clients and listeners, and then loads
 * either the remote URL or a local offline package. The launch URL and an optional local-load key
 * come from the fragment arguments. Across the view lifecycle it sends page events to the bridge,
 * and it starts and later stops the optional global handlers held by H5ContainerManager.
 * bridgeContext and coreContext exist only after onCreateView, and onResume, onPause,
 * onDestroyView and onActivityResult use them without a null check.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.preload.PreloadWebLoader;
import autotrack.AutoTrackerHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5ViewDelegateContext;
import com.velvatra.android.h5container.core.ActivityResultListener;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.preload.download.OfflinePreloadManager;
import com.velvatra.android.h5container.web.DownloadEventListener;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.WebBridgeContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5WebView;
import h5.page.H5BasePage;

import java.util.List;

public class WebViewFragment extends Fragment {
    /**
     * Public, false by default and never changed in this class; while it is false, onResume and
     * onPause send no willAppear or willDisappear events.
     */
    public boolean userVisible = false;
    protected View rootView;
    protected H5BasePage pageDelegate; // H5基础页面代理
    protected H5Context coreContext; // H5核心能力上下文
    protected H5BridgeContext bridgeContext; // Web Bridge能力上下文
    protected H5WebView webView;
    protected PluginManager pluginManager;
    protected PluginManager.PluginModule pluginInitializer;
    protected String url;
    /**
     * Key of a local package to try first; null or empty means url is loaded directly.
     */
    @Nullable
    protected String localLoad;
    /**
     * Set only on the local-first path; onDestroyView uses it to unregister from
     * OfflinePreloadManager.
     */
    private PreloadWebLoader preloadTask;
    /**
     * Kept as a field because PreloadWebLoader needs the same client instance that is installed on
     * the WebView.
     */
    protected YppWebViewClient webViewClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(75174);
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        parseArguments();
        // Arguments are parsed first, so url and localLoad are ready. A delegate given through
        // setPageDelegate before this point is kept. Otherwise the provider's error page is used,
        // and a new H5BasePage(true, false) if no provider is registered.
        if (pageDelegate == null) {
            pageDelegate = H5ContainerManager.getDefaultPageDelegate();
            if (pageDelegate == null) {
                pageDelegate = new H5BasePage(true, false);
            }
        }
        // The delegate gets onCreate here, with the host activity and the raw arguments, before
        // onCreateView asks it for a view.
        pageDelegate.onCreate(getActivity(), getArguments());

        AppMethodBeat.o(75174);
    }

    // 解析启动参数
    protected void parseArguments() {
        AppMethodBeat.i(75183);
        Bundle bundle = getArguments();
        // Without arguments, url and localLoad keep their current values, which are null on a new
        // fragment.
        if (bundle != null) {
            url = H5WebView.mapHost(bundle.getString("url"));
            // An explicit localload argument wins. Only when it is absent is the other key read as
            // a URI string, and its localload query parameter used; that gives null when the
            // parameter is missing.
            if (bundle.containsKey("localload")) {
                localLoad= bundle.getString("localload");
            } else if (bundle.containsKey("NTeRQWvye18AkPd6G")) {
                try {
                    localLoad = Uri.parse(bundle.getString("NTeRQWvye18AkPd6G")).getQueryParameter("localload");
                } catch (Exception e) {
                    // Any parse failure leaves an empty string, which onCreateView treats like no
                    // local package, so it loads url directly.
                    localLoad= "";
                }
            }
        }
        AppMethodBeat.o(75183);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(75198);
        // The order is required: the delegate must create the view before getWebView can return
        // it, coreContext must exist before initWebView builds bridgeContext on it, and
        // bridgeContext must exist before the plugin initializer is attached and page_init is
        // sent, all before any content is loaded.
        rootView = pageDelegate.onCreateView(inflater, container, savedInstanceState);
        webView = pageDelegate.getWebView();
        coreContext = new H5ViewDelegateContext(getActivity(), pageDelegate);
        initWebView();
        if (pluginInitializer != null) {
            pluginInitializer.attach(bridgeContext.getPluginManager());
        }
        dispatchPageInit();

        //本地优先
        if (!TextUtils.isEmpty(localLoad)) {
            // The loader receives the WebView, client, bridge, localLoad and url, so the page load
            // is handed to it instead of calling loadUrl here.
            preloadTask = new PreloadWebLoader(webView, webViewClient, bridgeContext, localLoad, url);
            OfflinePreloadManager.Companion.getInstance().preload(localLoad, preloadTask);
        } else {
            webView.loadUrl(url);
        }

        initGlobalHandlers();
        AppMethodBeat.o(75198);
        return rootView;
    }

    /**
     * Each global handler is optional and is skipped when unset. Every call here has a counterpart
     * in onDestroyView: reset/release, onInit/onDestroy, init/destroy, onShow/onHide,
     * onStart/onStop.
     */
    private void initGlobalHandlers() {
        AppMethodBeat.i(75205);
        if (H5ContainerManager.getDownloader() != null) {
            H5ContainerManager.getDownloader().reset();
        }

        if (webView.hostPlugin != null) {
            webView.hostPlugin.onInit();
        }

        if (H5ContainerManager.getBrowserProvider() != null) {
            H5ContainerManager.getBrowserProvider().init();
        }

        if (H5ContainerManager.getResourceProvider() != null) {
            H5ContainerManager.getResourceProvider().onShow();
        }

        if (H5ContainerManager.getExtraPluginHandler() != null) {
            H5ContainerManager.getExtraPluginHandler().onStart();
        }
        AppMethodBeat.o(75205);
    }

    /**
     * Must be called before onCreate, which keeps a non-null delegate. The check tests
     * coreContext, which is set in onCreateView, and it runs after the assignment, so a late call
     * replaces the field and then throws IllegalStateException.
     */
    public void setPageDelegate(@NonNull H5BasePage basePageDelegate) {
        AppMethodBeat.i(75210);
        this.pageDelegate = basePageDelegate;
        if (coreContext != null) {
            IllegalStateException exception = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(75210);
            throw exception;
        }
        AppMethodBeat.o(75210);
    }

    protected void initWebView() {
        AppMethodBeat.i(75229);
        // One bridgeContext is shared by everything attached to the WebView: the object exposed to
        // page JavaScript as YppJsBridge, the download listener, the view client and the chrome
        // client. A subclass override must still set bridgeContext, pluginManager and
        // webViewClient, because onCreateView and later callbacks use them.
        bridgeContext = new WebBridgeContext(coreContext);
        pluginManager = bridgeContext.getPluginManager();
        webView.setH5BridgeContext(bridgeContext);
        webView.addJavascriptInterface(bridgeContext, "YppJsBridge");
        webView.setDownloadListener(new DownloadEventListener(bridgeContext));
        webViewClient = new YppWebViewClient(bridgeContext);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new YppWebChromeClient(bridgeContext));
        AppMethodBeat.o(75229);
    }

    protected void dispatchPageInit() {
        AppMethodBeat.i(75236);
        // Sent once per view creation, right after pluginInitializer.attach has run and before the
        // page starts loading.
        H5Event initEvent = new H5Event("page_init");
        bridgeContext.dispatchEvent(initEvent);
        AppMethodBeat.o(75236);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(75241);
        super.onResume();
        if (userVisible) {
            bridgeContext.onEvent("willAppear", "");
        }
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(75241);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(75245);
        super.onPause();
        if (userVisible) {
            bridgeContext.onEvent("willDisappear", "");
        }
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(75245);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(75266);
        // Teardown mirrors onCreateView: page events go to the bridge first, then the delegate,
        // the host plugin and the global handlers are released.
        super.onDestroyView();
        bridgeContext.dispatchEvent(new H5Event("page_destory"));
        bridgeContext.dispatchEvent(new H5Event("audio_destory"));
        bridgeContext.onEvent("webViewDestroy", "");
        if (pageDelegate != null) {
            pageDelegate.onDestroyView();
        }

        if (webView != null && webView.hostPlugin != null) {
            webView.hostPlugin.onDestroy();
        }

        if (H5ContainerManager.getDownloader() != null) {
            H5ContainerManager.getDownloader().release();
        }

        if (H5ContainerManager.getBrowserProvider() != null) {
            H5ContainerManager.getBrowserProvider().destroy();
        }

        if (H5ContainerManager.getResourceProvider() != null) {
            H5ContainerManager.getResourceProvider().onHide();
        }

        if (H5ContainerManager.getExtraPluginHandler() != null) {
            H5ContainerManager.getExtraPluginHandler().onStop();
        }

        // The preload task is taken off the same localLoad key it was registered with. It
        // exists only when the local-first path ran.
        if (localLoad != null && preloadTask != null) {
            OfflinePreloadManager.Companion.getInstance().removeCallback(localLoad, preloadTask);
        }
        //生命周期释放
        if (coreContext != null) {
            // Clearing coreContext callbacks is handed to coreContext.post instead of running
            // inline.
            coreContext.post(() -> releaseCoreContext());
        }

        AppMethodBeat.o(75266);
    }

    private void releaseCoreContext() {
        AppMethodBeat.i(75280);
        coreContext.removeAllCallbacks();
        AppMethodBeat.o(75280);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(75272);
        // Forwards the result to each listener coreContext holds, by index in list order, without
        // calling super; coreContext must already exist from onCreateView.
        List<ActivityResultListener> listeners = coreContext.getListeners();
        if (listeners != null && listeners.size() > 0) {
            for (int index = 0; index < listeners.size(); index++) {
                ActivityResultListener listener = listeners.get(index);
                listener.onResult(requestCode, resultCode, data);
            }
        }
        AppMethodBeat.o(75272);
    }

    public H5BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(75288);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(75288);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(75283);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(75283);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(75291);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(75291);
    }
}
