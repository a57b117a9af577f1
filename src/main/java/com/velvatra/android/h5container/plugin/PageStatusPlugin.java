/*
 * Follows an H5 page's load lifecycle through bridge events and switches the page holder between
 * its loading, core and error views while feeding its progress bar. page_init shows loading right
 * away and arms a 10-second timeout that shows the error view. Error, finish and native-finish
 * events cancel or re-arm that timeout. Progress comes from two sources: page_loadProgress gives
 * an outer value and update_progress gives an inner value. Both are blended with the holder's
 * rate, and the bar never moves backwards. Each stage also sends a tracking event with the URL and
 * the time elapsed since page_start.
 */
package com.velvatra.android.h5container.plugin;

import android.view.View;

import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import h5.page.H5BasePage;
import resources.AppResources;
import track.Tracker;

/**
 * 外部调用者无法感知到H5页面整个加载过程
 * 此plugin 会主动监测到页面加载状态
 */
public class PageStatusPlugin extends BasePlugin {

    /**
     * Source of the URL and sceneMode for tracking, and the view that refresh_page reloads.
     */
    private H5WebView webView;
    /**
     * Cleared on page_start and set on page_error, then read at page_complete to choose between
     * the error view and the core view.
     */
    private boolean isPageError;
    /**
     * Last progress value sent to the page holder.
     */
    private float loadProgress;

    public PageStatusPlugin(H5WebView h5WebView) {
        webView = h5WebView;
    }

    public static final String ACTION_LOAD_START = "page_start";
    public static final String ACTION_LOAD_ERROR = "page_error";
    public static final String ACTION_LOAD_FINISH = "page_complete";
    public static final String ACTION_REFRESH_PAGE = "refresh_page";
    public static final String ACTION_JS_BRIDGE_LOAD = "page_bridge_load";
    public static final String ACTION_LOAD_NATIVE_FINISH = "native_page_complete";

    //埋点打点专用
    private long start = -1L;
    /**
     * Millisecond timestamps; every tracked "elapse" is end minus the start taken at page_start.
     */
    private long end = -1L;

    @Override
    public void onPrepare(ActionRegistry register) {
        // Registers the nine action names that handleEvent branches on.
        register.addAction("page_init");
        register.addAction(ACTION_LOAD_START);
        register.addAction(ACTION_LOAD_ERROR);
        register.addAction(ACTION_LOAD_FINISH);
        register.addAction(ACTION_REFRESH_PAGE);
        register.addAction(ACTION_JS_BRIDGE_LOAD);
        register.addAction(ACTION_LOAD_NATIVE_FINISH);
        register.addAction("page_loadProgress");
        register.addAction("update_progress");
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        // Drops every event once the activity is gone or finishing, so no views are touched and
        // nothing is tracked for a dying page.
        if (h5Context.getActivity() == null) {
            return;
        }
        if (h5Context.getActivity().isFinishing()) {
            return;
        }
        if (ACTION_LOAD_START.equals(event.action)) {
            // Resets state for a new load. previousProgress goes back to 0 so the bar can restart
            // from zero.
            isPageError = false;
            isPageFinish = false;
            previousProgress = 0;
            start = System.currentTimeMillis();

            Map<String, String> loadStart = new HashMap<>();
            loadStart.put("link", webView.getUrl());
            loadStart.put("loadingType", webView.sceneMode);
            Tracker.trackEventLegacy("ElementId-828GC988", loadStart);
        } else if (ACTION_LOAD_ERROR.equals(event.action)) {
            // Cancels both pending runnables so a late loading or timeout post cannot redraw over
            // the error view.
            h5Context.removeCallbacks(error);
            h5Context.removeCallbacks(loading);
            isPageFinish = true;
            isPageError = true;
            // showErrorView also tracks the same event id with errorCode -1, so this action
            // reports twice: once with -1 and once below with the real code.
            showErrorView();

            end = System.currentTimeMillis();
            Map<String, String> loadError = new HashMap<>();
            loadError.put("link", webView.getUrl());
            loadError.put("elapse", String.valueOf(end - start));
            // fastjson's getIntValue yields 0 when the key is absent.
            int errorCode = event.getParams().getIntValue("errorCode");
            loadError.put("errorCode", String.valueOf(errorCode));
            Tracker.trackEventLegacy("ElementId-92HC9F22", loadError);
        } else if (ACTION_LOAD_FINISH.equals(event.action)) {
            // Adjusts progress only when the container shows it and the holder's rate is not
            // exactly 1. Example: rate 0.3, innerProgress 80, outerProgress 50 gives outer <
            // inner. innerProgress is reset, only the timeout is cancelled, and the method returns
            // with the views unchanged. Otherwise the bar is forced to 100.
            if (h5Context.createWebView().showProgress) {
                if (h5Context.createPageHolder().getRate() == 1f) {
                } else {
                    if (outerProgress < innerProgress) {
                        innerProgress = 0;
                        h5Context.removeCallbacks(error);
                        return;
                    }
                    loadProgress = 100;
                    updateLoadingProgressValue(100);
                }
            }

            // Marks the page finished so a later native_page_complete does not re-arm the timeout.
            isPageFinish = true;
            h5Context.removeCallbacks(error);
            h5Context.removeCallbacks(loading);

            // An error seen earlier in this load wins over a finish that arrives after it.
            if (!isPageError) {
                showCoreView();
            } else {
                showErrorView();
            }

            // Ends any pull-to-refresh animation. The null check covers pages whose view has no
            // such id.
            SmartRefreshLayout srlLayout = (SmartRefreshLayout) h5Context.getPageView().findViewById(AppResources.ButtonIds.refreshLayout);
            if (srlLayout != null) {
                srlLayout.finishRefresh();
            }

            end = System.currentTimeMillis();
            Map<String, String> loadFinish = new HashMap<>();
            loadFinish.put("link", webView.getUrl());
            loadFinish.put("loadingType", webView.sceneMode);
            loadFinish.put("elapse", String.valueOf(end - start));
            Tracker.trackEventLegacy("ElementId-26626D26", loadFinish);
        } else if (ACTION_REFRESH_PAGE.equals(event.action)) {
            // Reloads, then shows the core view, which also hides the loading and error views.
            webView.loadCurrentUrl();
            showCoreView();
        } else if ("page_init".equals(event.action)) {
            isPageFinish = false;
            // The loading view is posted with zero delay rather than shown inline. The 10-second
            // error post fires unless page_error or page_complete removes it first.
            h5Context.postDelayed(loading, 0);
            h5Context.postDelayed(error, 10 * 1000);
            Map<String, String> init = new HashMap<>();
            init.put("link", webView.getUrl());
            Tracker.trackEventLegacy("ElementId-9GA5GDEG", init);
        } else if ("page_loadProgress".equals(event.action)) {
            if (event.params == null) return;
            outerProgress = event.params.getFloat("value");
            float currentRate = h5Context.createPageHolder().getRate();
            // Outer progress fills the part of the bar above the rate share. Example: rate 0.3 and
            // value 50 give 100×0.3 + 0.7×50 = 65.
            float progressValue = 100 * currentRate + (1.f - currentRate) * outerProgress;
            // Values below the last shown value are dropped, so the two interleaved sources never
            // make the bar jump back.
            if (progressValue < previousProgress) {
                return;
            }
            loadProgress = progressValue;
            previousProgress = loadProgress;
            updateLoadingProgressValue(progressValue);
        } else if ("update_progress".equals(event.action)) {
            if (event.params == null) return;
            innerProgress = event.params.getInteger("progress");
            // Inner progress fills the part of the bar below the rate share. Example: rate 0.3 and
            // progress 80 give 24.
            float progressValue = h5Context.createPageHolder().getRate() * innerProgress;
            if (progressValue < previousProgress) {
                return;
            }
            loadProgress = progressValue;
            previousProgress = loadProgress;
            updateLoadingProgressValue(progressValue);
        } else if (ACTION_JS_BRIDGE_LOAD.equals(event.action)) {
            jsBridgeLoaded();
        } else if (ACTION_LOAD_NATIVE_FINISH.equals(event.action)) {
            // Restarts the 10-second timeout from now, giving an unfinished page another full
            // window.
            if (!isPageFinish) {
                h5Context.removeCallbacks(error);
                h5Context.postDelayed(error, 10 * 1000);//10s
            }
        }

    }

    /**
     * Set by page_error and page_complete; cleared by page_start and page_init.
     */
    private boolean isPageFinish = false;

    /**
     * Last raw value from page_loadProgress. page_complete compares it with innerProgress.
     */
    private float outerProgress = 0;
    /**
     * Last raw value from update_progress.
     */
    private float innerProgress = 0;
    /**
     * Floor for the progress bar; only page_start resets it.
     */
    private float previousProgress = 0;

    /**
     * Kept as fields so the same instances can be handed to removeCallbacks.
     */
    private final Runnable loading = () -> showLoading();
    private final Runnable error = () -> showErrorView();

    /**
     * When the holder's showErrorView returns false, the web view is made visible instead;
     * otherwise the core view is hidden. Runs both from the timeout and directly, and tracks an
     * error with code -1 each time.
     */
    private void showErrorView() {
        H5BasePage pageHolder = h5Context.createPageHolder();
        if (!pageHolder.showErrorView()) {
            webView.setVisibility(View.VISIBLE);
        } else {
            pageHolder.hideCoreView();
        }
        pageHolder.hideLoading();
        end = System.currentTimeMillis();
        Map<String, String> loadError = new HashMap<>();
        loadError.put("link", webView.getUrl());
        loadError.put("elapse", String.valueOf(end - start));
        loadError.put("errorCode", "-1");
        Tracker.trackEventLegacy("ElementId-92HC9F22", loadError);
    }

    private void hideErrorView() {
        H5BasePage pageHolder = h5Context.createPageHolder();
        pageHolder.hideErrorView();
    }

    private void updateLoadingProgressValue(float value) {
        H5BasePage pageHolder = h5Context.createPageHolder();
        pageHolder.updateProgressValue(value);
    }

    private void jsBridgeLoaded() {
        H5BasePage pageHolder = h5Context.createPageHolder();
        pageHolder.jsBridgeLoaded();
    }

    /**
     * Switches the holder to page content, hiding the loading and error views.
     */
    private void showCoreView() {
        hideErrorView();
        H5BasePage pageHolder = h5Context.createPageHolder();
        pageHolder.showCoreView();
        pageHolder.hideLoading();
        pageHolder.hideErrorView();
    }

    private void hideCoreView() {
        H5BasePage pageHolder = h5Context.createPageHolder();
        pageHolder.hideCoreView();
    }

    /**
     * Shows only the loading view by hiding the error and core views.
     */
    private void showLoading() {
        H5BasePage pageHolder = h5Context.createPageHolder();
        pageHolder.showLoading();
        pageHolder.hideErrorView();
        pageHolder.hideCoreView();
    }

    private void hideLoading() {
        H5BasePage pageHolder = h5Context.createPageHolder();
        pageHolder.hideLoading();
    }


}
