/*
 * Script view node named WebView that hosts an H5 page container inside a Doric layout. build
 * creates the page with its loading and error hooks returning false, wires its web view to a JS
 * bridge and to clients that report page completion, and returns the page's root view. blend then
 * loads a url or raw HTML into that web view. The onPageFinished id is read each time a page
 * finishes, so the key can arrive before or after loading starts.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.github.midatix.jscore.JSValue;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5ViewDelegateContext;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.WebBridgeContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5WebView;

import h5.page.H5BasePage;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "WebView")
public class DoricWebViewNode extends ViewNode<View> {

    /**
     * While empty, a finished page is not reported to the script.
     */
    private String onPageFinishedId = "";
    /**
     * Stays null when the page gives no web view; the url and content keys are then ignored.
     */
    private H5WebView h5WebView;

    public DoricWebViewNode(DoricContext context) {
        super(context);
    }

    @Override
    protected View build() {
        Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
        H5BasePage basePage = new H5BasePage(true, false) {

            @Override
            public boolean hideLoading() {
                return false;
            }

            @Override
            public boolean showErrorView() {
                return false;
            }

            @Override
            public boolean showLoading() {
                return false;
            }
        };

        // The cast needs the unwrapped context to be a FragmentActivity.
        H5ViewDelegateContext viewDelegateContext = new H5ViewDelegateContext((FragmentActivity) activity, basePage);
        // The page's onCreate and onCreateView are called directly, in this order, before
        // getWebView and pageView are read.
        basePage.onCreate(activity, null);
        basePage.onCreateView(LayoutInflater.from(activity), null, null);
        H5BridgeContext h5BridgeContext  = new WebBridgeContext(viewDelegateContext);
        h5WebView = basePage.getWebView();
        if(h5WebView != null){
            h5WebView.setH5BridgeContext(h5BridgeContext);
            // One bridge context serves the web view, the JavaScript interface named YppJsBridge
            // and both clients.
            h5WebView.addJavascriptInterface(h5BridgeContext, "YppJsBridge");
            h5WebView.setWebChromeClient(new YppWebChromeClient(h5BridgeContext));
            h5WebView.setWebViewClient(new YppWebViewClient(h5BridgeContext) {
                // The base client handles the event first, and then the script callback receives
                // the finished url.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!TextUtils.isEmpty(onPageFinishedId))
                        callJSResponse(onPageFinishedId, url);
                }
            });
            // page_init is dispatched only after the web view has its bridge and clients.
            h5BridgeContext.dispatchEvent(new H5Event("page_init"));
        }
        return basePage.pageView;
    }

    @Override
    protected void blend(View view, String key, JSValue value) {
        switch (key) {
            case "url":
                if(value.isString() && h5WebView != null)
                    h5WebView.loadUrl(value.asString().value());
                break;
            case "onPageFinished":
                if (value.isString()) {
                    onPageFinishedId = value.asString().value();
                }
                break;
            case "content":
                if (value.isString() && h5WebView != null) {
                    // With a null base URL, text/html and UTF-8, the string is rendered as the
                    // page's markup.
                    h5WebView.loadDataWithBaseURL(null, value.asString().value(), "text/html", "UTF-8", null);
                }
                break;
            default:
                super.blend(view, key, value);
                break;
        }
    }
}
