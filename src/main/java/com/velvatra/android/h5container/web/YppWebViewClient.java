/*
 * Reports WebView page lifecycle to the bridge as events and serves preloaded resources. Page
 * start, page finish, load errors, URL navigation and the first resource load each become an
 * H5Event passed to H5BridgeContext.dispatchEvent, so the plugins registered for those actions
 * decide what follows. A navigation that reaches shouldOverrideUrlLoading is always taken over
 * instead of loading in the WebView. When a page finishes and the autoBreak flag is set, scripts
 * unlock zoom and force word breaking. Resource requests are first offered to PreloadInterceptor
 * with the current preloadData, and fall back to the WebViewClient default.
 */
package com.velvatra.android.h5container.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.preload.data.PreloadData;
import com.velvatra.android.h5container.util.H5Log;
import com.velvatra.android.h5container.widget.TaskRunner;
import app.preload.PreloadInterceptor;

public class YppWebViewClient extends WebViewClient {
    private H5BridgeContext h5BridgeContext;
    /**
     * Set after the first onLoadResource and never reset in this class, so page_inject_bridge is
     * dispatched once per client instance, not once per page load.
     */
    private boolean injectBridge = false;
    /**
     * A single object is reused for every navigation: it is cleared and refilled on each call, so
     * it only ever holds the latest url.
     */
    private JSONObject overrideUrlParams;
    public YppWebViewClient(H5BridgeContext h5BridgeContext) {
        this.h5BridgeContext = h5BridgeContext;
    }

    public void setPreloadData(PreloadData preloadData) {
        this.preloadData = preloadData;
    }

    /**
     * Read by both shouldInterceptRequest overloads on every request. It stays null until
     * setPreloadData is called and is passed to PreloadInterceptor unchanged.
     */
    public PreloadData preloadData;


    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        AppMethodBeat.i(79759);
        boolean returSuper = super.onRenderProcessGone(view, detail);
        AppMethodBeat.o(79759);
        return returSuper;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppMethodBeat.i(79769);
        H5Log.log("YppWebViewClient", "onPageStarted:" + url);
        H5Event pageStartEvent = new H5Event("page_start");
        // Dispatched before super runs, so plugins see the new page before the default handling.
        h5BridgeContext.dispatchEvent(pageStartEvent);
        super.onPageStarted(view, url, favicon);
        AppMethodBeat.o(79769);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        AppMethodBeat.i(79777);
        H5Log.log("YppWebViewClient", "onPageFinished:" + url);
        // nativeMode decides which completion action is sent, so exactly one of
        // native_page_complete or page_complete fires per onPageFinished call.
        if (h5BridgeContext.getH5Context().createWebView().nativeMode) {
            H5Event event = new H5Event();
            event.action = "native_page_complete";
            h5BridgeContext.dispatchEvent(event);
        } else {
            H5Event event = new H5Event();
            event.action = "page_complete";
            h5BridgeContext.dispatchEvent(event);
        }
        if (h5BridgeContext.getH5Context().createWebView().autoBreak) {
            // Posted as a separate task through TaskRunner. Zoom controls are switched on first,
            // then the viewport and word-break scripts run against the finished page.
            TaskRunner.post(() -> {
                AppMethodBeat.i(79858);
                h5BridgeContext.getH5Context().createWebView().getSettings().setBuiltInZoomControls(true);
                removeViewPort(webView);
                autoBreak(webView);
                AppMethodBeat.o(79858);
            });
        }
        super.onPageFinished(webView, url);
        AppMethodBeat.o(79777);
    }

    private void removeViewPort(WebView webView) {
        AppMethodBeat.i(79780);
        // Rewrites the viewport meta to allow scaling between 1.0 and 2.0 with user-scalable=yes,
        // then appends a style that unsets -ms- and -webkit-text-size-adjust. If the page has no
        // viewport meta, querySelector returns null and the script throws at setAttribute, so the
        // style is not added either. The callback only logs the result.
        String jsCode = "var viewport = document.querySelector(\"meta[name=viewport]\");" +
                "viewport.setAttribute(\n" +
                "\"content\",\n" +
                "\"width=device-width, initial-scale=1.0,maximum-scale=2.0, minimum-scale=1.0,user-scalable=yes,shrink-to-fit=no\"\n" +
                ");var style = document.createElement('style');style.type = 'text/css';style.innerHTML = `html{    -ms-text-size-adjust: unset !important;\n" +
                "    -webkit-text-size-adjust: unset !important;\n" +
                "}`;document.getElementsByTagName('head')[0].appendChild(style);";
        webView.evaluateJavascript(jsCode, value -> {
            AppMethodBeat.i(79851);
            Log.i("evaluateJavascript", "onReceiveValue :" + value);
            AppMethodBeat.o(79851);
        });
        AppMethodBeat.o(79780);
    }

    private void autoBreak(WebView webView) {
        AppMethodBeat.i(79784);
        // Sets word-break to break-all on the first body element, so long unbroken text wraps
        // anywhere; the length check skips a page that has no body.
        String jsCode = "var bodys = document.getElementsByTagName('body');var body;if(bodys.length > 0 ){bodys[0].style.wordBreak='break-all'};";
        webView.evaluateJavascript(jsCode, value -> {
            AppMethodBeat.i(79844);
            Log.i("evaluateJavascript", "autoBreak onReceiveValue :" + value);
            AppMethodBeat.o(79844);
        });
        AppMethodBeat.o(79784);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppMethodBeat.i(79800);
        H5Log.log("YppWebViewClient", "shouldOverrideUrlLoading:" + url);
        if (overrideUrlParams == null) {
            overrideUrlParams = new JSONObject();
        } else {
            overrideUrlParams.clear();
        }
        overrideUrlParams.put("url", url);
        h5BridgeContext.dispatchEvent(new H5Event.H5EventBuilder()
                .setAction("shouldOverrideUrlLoading")
                .setParams(overrideUrlParams)
                .build());
        AppMethodBeat.o(79800);
        // Returning true keeps the WebView from loading the URL itself; whether it is loaded at
        // all is left to the plugin handling shouldOverrideUrlLoading.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AppMethodBeat.i(79804);
        // A failing link ending in .apk that reports ERROR_UNKNOWN with net::ERR_FAILED is treated
        // as a finished page rather than an error. In that case the view is neither stopped nor
        // cleared.
        if (failingUrl.endsWith(".apk")
                && errorCode == WebViewClient.ERROR_UNKNOWN
                && description.equals("net::ERR_FAILED")) {
            H5Event event = new H5Event();
            event.action = "page_complete";
            h5BridgeContext.dispatchEvent(event);
            AppMethodBeat.o(79804);
            return;
        }
        // For any other error, loading is stopped and the view is blanked before page_error
        // carries the numeric errorCode, such as ERROR_HOST_LOOKUP, to the plugins.
        view.stopLoading();
        view.clearView();
        H5Event event = new H5Event();
        event.action = "page_error";
        event.params = new JSONObject();
        event.params.put("errorCode", errorCode);
        h5BridgeContext.dispatchEvent(event);
        AppMethodBeat.o(79804);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AppMethodBeat.i(79816);
        String message;
        // The four named primary errors are only logged by name, and message is used for nothing
        // else. Any other code is passed to the superclass before the cancel below.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "SSL_UNTRUSTED";
                Log.i("onReceivedSslError", message);
                break;
            case SslError.SSL_EXPIRED:
                message = "SSL_EXPIRED";
                Log.i("onReceivedSslError", message);
                break;
            case SslError.SSL_IDMISMATCH:
                message = "SSL_IDMISMATCH";
                Log.i("onReceivedSslError", message);
                break;
            case SslError.SSL_NOTYETVALID:
                message = "SSL_NOTYETVALID";
                Log.i("onReceivedSslError", message);
                break;
            default:
                super.onReceivedSslError(view, handler, error);
                break;
        }
        // 证书错误时一律取消加载
        handler.cancel();
        AppMethodBeat.o(79816);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        AppMethodBeat.i(79824);
        super.onLoadResource(view, url);
        if (!injectBridge) {
            H5Event event = new H5Event();
            event.action = "page_inject_bridge";
            h5BridgeContext.dispatchEvent(event);
            injectBridge = true;
        }
        H5Log.log("YppWebViewClient", "onLoadResource:" + url);
        AppMethodBeat.o(79824);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        AppMethodBeat.i(79832);
        // The preload cache gets the first chance at each request. A non-null response is served
        // in place of the network; null falls through to the default handling.
        WebResourceResponse webResourceResponse = PreloadInterceptor.Companion.getInstance().getResponse(preloadData, request);
        if (webResourceResponse != null)  {
            AppMethodBeat.o(79832);
            return webResourceResponse;
        }else {
            WebResourceResponse response =super.shouldInterceptRequest(view, request);
            AppMethodBeat.o(79832);
            return response;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        AppMethodBeat.i(79840);
        // The older string-URL overload consults the same preloadData in the same way, so both
        // request paths see the same preloaded content.
        WebResourceResponse headers = PreloadInterceptor.Companion.getInstance().getResponse(preloadData, url);
        if (headers != null)  {
            AppMethodBeat.o(79840);
            return headers;
        }else {
            WebResourceResponse response =super.shouldInterceptRequest(view, url);
            AppMethodBeat.o(79840);
            return response;
        }
    }


}
