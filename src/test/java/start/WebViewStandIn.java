package start;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the WebView engine (Robolectric's WebView loads nothing; no script runs here either).
 * An http(s) page is fetched as a WebView fetches it: the client's shouldInterceptRequest first (the
 * app's offline packages), else over HTTP with the view's user agent, off the main thread. The clients
 * then hear what a WebView tells them: onPageStarted, the document's title, the progress and
 * onPageFinished, or onReceivedError when the page can't be had. Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class WebViewStandIn extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    @RealObject
    private WebView view;

    /** Every script the app ran on the page, in order (the bridge's answers and events among them). */
    public final java.util.List<String> scripts = new java.util.ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        WebViewClient client = getWebViewClient();
        if (url == null || !url.startsWith("http") || client == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        String agent = view.getSettings().getUserAgentString();
        main.post(() -> client.onPageStarted(view, url, null));
        new Thread(() -> {
            String page;
            try {
                page = fetch(client, url, agent);
            } catch (Exception e) {
                main.post(() -> client.onReceivedError(view, WebViewClient.ERROR_CONNECT, String.valueOf(e), url));
                return;
            }
            main.post(() -> {
                WebChromeClient chromeClient = getWebChromeClient();
                Matcher title = TITLE.matcher(page == null ? "" : page);
                if (chromeClient != null && title.find()) chromeClient.onReceivedTitle(view, title.group(1).trim());
                if (chromeClient != null) chromeClient.onProgressChanged(view, 100);
                client.onPageFinished(view, url);
            });
        }, "webview-stand-in").start();
    }

    /** The document: from the client when it answers the request, else from the network (null for an HTTP error page). */
    private String fetch(WebViewClient client, String url, String agent) throws Exception {
        WebResourceResponse local = client.shouldInterceptRequest(view, new Request(url));
        if (local != null && local.getData() != null) {
            try (InputStream in = local.getData()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", agent);
        connection.setConnectTimeout(5000);
        if (connection.getResponseCode() >= 400) return null;
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The main-frame GET a WebView hands to shouldInterceptRequest. */
    private static class Request implements WebResourceRequest {
        private final Uri url;

        Request(String url) {
            this.url = Uri.parse(url);
        }

        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    }
}
