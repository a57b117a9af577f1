/*
 * Turns WebView browser-side callbacks into H5Event objects and dispatches them through the
 * H5BridgeContext given at construction. JavaScript prompt calls that carry the bridge URL prefix
 * become events and are answered without showing a dialog. Title, progress and file-chooser
 * callbacks become events named update_title, update_progress, file_choose_one and
 * file_choose_MORE. Full-screen custom views go into a container found in the page view while the
 * H5 view is hidden and the window goes full screen, and onHideCustomView undoes those steps.
 */
package com.velvatra.android.h5container.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.util.H5Log;
import com.velvatra.android.h5container.widget.H5WebView;
import res.AppResources;

import java.net.URLDecoder;

public class YppWebChromeClient extends WebChromeClient {
    /**
     * Set on the first successful lookup in getCustomContainer and kept from then on.
     */
    private FrameLayout customContainer;
    private H5BridgeContext h5BridgeContext;

    public YppWebChromeClient(H5BridgeContext h5BridgeContext) {
        super();
        AppMethodBeat.i(85942);
        this.h5BridgeContext = h5BridgeContext;
        AppMethodBeat.o(85942);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AppMethodBeat.i(85944);
        boolean handled = super.onJsAlert(view, url, message, result);
        AppMethodBeat.o(85944);
        return handled;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AppMethodBeat.i(85949);
        boolean handled = super.onJsConfirm(view, url, message, result);
        AppMethodBeat.o(85949);
        return handled;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        AppMethodBeat.i(85962);
        H5Log.log("YppWebChromeClient", "onJsPrompt:\nurl:" + url + "\nmessage:" + message + "\ndefault:" + defaultValue);
        // For a bridge message the prompt is confirmed with the value "trigger". Returning true
        // tells the WebView the prompt is handled, so no dialog appears. Any other prompt, or one
        // whose decoding or parsing fails, gets the default handling.
        if (dispatchBridgeEvent(message)) {
            result.confirm("trigger");
            AppMethodBeat.o(85962);
            return true;
        } else {
            boolean handled = super.onJsPrompt(view, url, message, defaultValue, result);
            AppMethodBeat.o(85962);
            return handled;
        }
    }

    /**
     * 页面标题更新事件
     */
    private H5Event h5TitleEvent = new H5Event();
    /**
     * 进度事件
     */
    private H5Event h5progressEvent = new H5Event();

    @Override
    public void onReceivedTitle(WebView view, String title) {
        AppMethodBeat.i(85972);
        super.onReceivedTitle(view, title);
        // The shared event is cleared before it is refilled, so no params from the previous title
        // remain. The same object is dispatched every time, so a listener that holds on to it will
        // see later values.
        h5TitleEvent.reset();
        h5TitleEvent.action = "update_title";
        h5TitleEvent.addParam("title", title);
        h5BridgeContext.dispatchEvent(h5TitleEvent);
        AppMethodBeat.o(85972);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        AppMethodBeat.i(85981);
        // The progress event is reused in the same way as the title event, and it is dispatched
        // before the superclass call.
        h5progressEvent.reset();
        h5progressEvent.action = "update_progress";
        h5progressEvent.addParam("progress", newProgress);
        h5BridgeContext.dispatchEvent(h5progressEvent);
        super.onProgressChanged(view, newProgress);
        AppMethodBeat.o(85981);
    }

    /**
     * 单选文件
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        // The openFileChooser overloads carry no @Override because WebChromeClient declares no
        // such public methods. Each overload ignores acceptType and capture and passes the
        // single-Uri callback on for a listener to answer.
        AppMethodBeat.i(85989);
        H5Event h5Event = new H5Event("file_choose_one");
        h5Event.addParam("choose_file", valueCallback);
        h5BridgeContext.dispatchEvent(h5Event);
        AppMethodBeat.o(85989);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        AppMethodBeat.i(85994);
        H5Event h5Event = new H5Event("file_choose_one");
        h5Event.addParam("choose_file", valueCallback);
        h5BridgeContext.dispatchEvent(h5Event);
        AppMethodBeat.o(85994);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        AppMethodBeat.i(86001);
        H5Event h5Event = new H5Event("file_choose_one");
        h5Event.addParam("choose_file", valueCallback);
        h5BridgeContext.dispatchEvent(h5Event);
        AppMethodBeat.o(86001);
    }

    /**
     * 多选文件
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        AppMethodBeat.i(86004);
        H5Event h5Event = new H5Event("file_choose_MORE");
        h5Event.addParam("choose_file", filePathCallback);
        h5BridgeContext.dispatchEvent(h5Event);
        AppMethodBeat.o(86004);
        // Returning true hands the callback to the listener of file_choose_MORE. That listener has
        // to invoke it, even with null, before another chooser can open.
        return true;
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        AppMethodBeat.i(86018);
        FrameLayout customContainer = getCustomContainer();
        if (customContainer != null) {
            // Only one custom view is shown at a time. If the container already holds one, the new
            // view is dismissed through its callback and nothing else changes.
            if (customContainer.getChildCount() > 0) {
                callback.onCustomViewHidden();
                AppMethodBeat.o(86018);
                return;
            }
            customContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            customContainer.setVisibility(View.VISIBLE);
        }
        // Even when no container is found, the H5 view is still hidden and the window still goes
        // full screen.
        View h5View = getH5View();
        if (h5View != null) {
            h5View.setVisibility(View.GONE);
        }
        setStatusBarVisibility(false);
        H5Log.log("YppWebChromeClient", "onShowCustomView:" + view.toString());
        super.onShowCustomView(view, callback);
        AppMethodBeat.o(86018);
    }

    @Override
    public void onHideCustomView() {
        AppMethodBeat.i(86029);
        View h5View = getH5View();
        if (h5View != null) {
            h5View.setVisibility(View.VISIBLE);
        }
        FrameLayout customContainer = getCustomContainer();
        if (customContainer != null) {
            customContainer.setVisibility(View.GONE);
            customContainer.removeAllViews();
        }
        H5WebView h5WebView = getH5WebView();
        if (h5WebView != null) {
            // Clearing focus and then requesting it hands input focus back to the web view once
            // the custom view is gone.
            h5WebView.clearFocus();
            h5WebView.requestFocus();
        }
        H5Log.log("", "onHideCustomView:");
        setStatusBarVisibility(true);
        super.onHideCustomView();
        AppMethodBeat.o(86029);
    }

    private FrameLayout getCustomContainer() {
        AppMethodBeat.i(86040);
        if (customContainer != null) {
            AppMethodBeat.o(86040);
            return customContainer;
        }
        // A null result is not cached, so the lookup runs again on each call until a container is
        // found.
        if (h5BridgeContext == null) {
            AppMethodBeat.o(86040);
            return null;
        }
        H5Context h5Context = h5BridgeContext.getH5Context();
        if (h5Context == null) {
            AppMethodBeat.o(86040);
            return null;
        }
        View view = h5Context.getPageView();
        if (view != null) {
            // findViewById can still return null here if the page view has no view with that id.
            customContainer = view.findViewById(AppResources.ButtonIds.CUSTOM_CONTAINER);
        }
        AppMethodBeat.o(86040);
        return customContainer;
    }

    private View getH5View() {
        AppMethodBeat.i(86046);
        if (h5BridgeContext == null) {
            AppMethodBeat.o(86046);
            return null;
        }
        H5Context h5Context = h5BridgeContext.getH5Context();
        // The page holder is fetched twice: once for the null check and once to read the view.
        if (h5Context != null && h5Context.createPageHolder() != null) {
            View coreView = h5Context.createPageHolder().getCoreView();
            AppMethodBeat.o(86046);
            return coreView;
        }
        AppMethodBeat.o(86046);
        return null;
    }

    private H5WebView getH5WebView() {
        AppMethodBeat.i(86055);
        if (h5BridgeContext == null) {
            AppMethodBeat.o(86055);
            return null;
        }
        H5Context h5Context = h5BridgeContext.getH5Context();
        if (h5Context != null && h5Context.createPageHolder() != null) {
            H5WebView webView = h5Context.createPageHolder().getWebView();
            AppMethodBeat.o(86055);
            return webView;
        }
        AppMethodBeat.o(86055);
        return null;
    }

    private void setStatusBarVisibility(boolean visible) {
        AppMethodBeat.i(86067);
        if (h5BridgeContext == null) {
            AppMethodBeat.o(86067);
            return;
        }
        Activity activity = h5BridgeContext.getContext();
        if (activity == null) {
            AppMethodBeat.o(86067);
            return;
        }
        // Because FLAG_FULLSCREEN is also the mask, only that bit changes. Hiding the status bar
        // sets it, showing clears it, and other window flags are left alone.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppMethodBeat.o(86067);
    }

    protected boolean dispatchBridgeEvent(String message) {
        AppMethodBeat.i(86083);
        // The prefix is tested on the raw, still-encoded text, so only a literal prefix qualifies.
        // A bridge context must also exist for the event to be dispatched into.
        if (TextUtils.isEmpty(message) || !message.startsWith("bridge://velvatra.com?message=")
                || h5BridgeContext == null) {
            AppMethodBeat.o(86083);
            return false;
        }

        String messageUTF8 = null;
        try {
            // The whole message is decoded, prefix included. A malformed escape throws, and the
            // prompt then falls back to the default handling.
            messageUTF8 = URLDecoder.decode(message, "UTF-8");
        } catch (Throwable e) {
            AppMethodBeat.o(86083);
            return false;
        }
        if (TextUtils.isEmpty(messageUTF8)) {
            AppMethodBeat.o(86083);
            return false;
        }
        // replace removes every occurrence of the prefix from the decoded text, and
        // H5Event.toH5Event parses the rest. A null parse result means the prompt is not treated
        // as a bridge call.
        H5Event h5Event = H5Event.toH5Event(messageUTF8.replace("bridge://velvatra.com?message=", ""));
        if (h5Event == null) {
            AppMethodBeat.o(86083);
            return false;
        }
        h5BridgeContext.dispatchEvent(h5Event);
        AppMethodBeat.o(86083);
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        AppMethodBeat.i(86088);
        // The WebView's own poster is used when it supplies one. Otherwise the bundled default
        // drawable is decoded from the bridge context's resources. On the non-null path super is
        // called twice.
        if (super.getDefaultVideoPoster() == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(h5BridgeContext.getContext().getResources(), AppResources.Drawables.DEFAULT_VIDEO_POSTER);
            AppMethodBeat.o(86088);
            return bitmap;
        } else {
            Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
            AppMethodBeat.o(86088);
            return defaultVideoPoster;
        }
    }
}
