/*
 * Bridges HTTP requests from Doric JavaScript to OkHttp and hands the outcome back through a
 * promise. request reads url, method, headers, data and timeout from the JS object, builds an
 * OkHttp Request, forces the User-Agent to the one a WebView reports, and enqueues it. The
 * callback resolves with status, headers and body text, or rejects with the error message. The
 * client and the user agent are instance state shared by every call on the same plugin: the client
 * may be rebuilt with a new connect timeout, and the user agent is fetched once and then cached.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSONBuilder;
import com.github.midatix.jscore.JSObject;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.debugservice.DebugService;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "hybridRequest")
public class DoricHybridRequestPlugin extends DoricJavaPlugin {

    /**
     * Replaced when a request asks for a different connect timeout; the new client then serves
     * later requests, including ones that pass no timeout.
     */
    private OkHttpClient okHttpClient;

    /**
     * Cached user agent, fetched again only while it is null or empty.
     */
    private String hybridUA;

    /**
     * Protocols are limited to HTTP/1.1, so OkHttp never negotiates HTTP/2 for these requests.
     */
    public DoricHybridRequestPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(47357);
        okHttpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();
        hybridUA = null;
        AppMethodBeat.o(47357);
    }

    /**
     * Creates a throwaway H5WebView on the UI thread through the driver and blocks on
     * synchronous().get() until it returns the user-agent string; only the first request pays that
     * wait.
     */
    private String ensureGetHybridUA() {
        AppMethodBeat.i(47364);
        if (TextUtils.isEmpty(hybridUA)) {
            AsyncResult<String> asyncResult = new AsyncResult();
            hybridUA = getDoricContext().getDriver().asyncCall(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    AppMethodBeat.i(49309);
                    String uaValue = loadUserAgent();
                    AppMethodBeat.o(49309);
                    return uaValue;
                }

                public String loadUserAgent() throws Exception {
                    AppMethodBeat.i(49307);
                    String method = new H5WebView(getDoricContext().getContext()).getSettings().getUserAgentString();
                    AppMethodBeat.o(49307);
                    return method;
                }
            }, ThreadMode.UI).synchronous().get();
        }

        String uaString = hybridUA;
        AppMethodBeat.o(47364);
        return uaString;
    }

    @DoricMethod
    public void request(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(47413);
        try {
            String url = params.getProperty("url").asString().value();
            // Debug mode swaps the service host segment for its test variant; otherwise, enabled
            // logging swaps it for the uat variant. URLs without that segment are unchanged.
            if (DebugService.getInstance().isDebugMode()) {
                url = url.replace("/h5.service.example", "/test-h5.service.example");
            } else if (DebugService.getInstance().isLogEnabled()) {
                url = url.replace("/h5.service.example", "/uat-h5.service.example");
            }
            String method = params.getProperty("method").asString().value().toUpperCase();
            JSValue headers = params.getProperty("headers");
            JSValue data = params.getProperty("data");
            JSValue timeout = params.getProperty("timeout");
            Headers.Builder headerBuilder = new Headers.Builder();
            if (headers.isObject()) {
                JSObject jsHeaders = headers.asObject();
                for (String key : jsHeaders.propertySet()) {
                    String value = jsHeaders.getProperty(key).asString().value();
                    headerBuilder.add(key, value);
                }
            }
            Headers headerObj = headerBuilder.build();
            String contentType = headerObj.get("Content-Type");
            // A missing or empty Content-Type falls back to JSON in UTF-8; it only affects the
            // body built below.
            if (TextUtils.isEmpty(contentType)) {
                contentType = "application/json; charset=utf-8";
            }
            MediaType mediaType = MediaType.parse(contentType);

            RequestBody bodyObj = null;
            // GET and HEAD get no body; for other methods, a non-string data value, such as an
            // object, is sent as an empty string.
            if (HttpMethod.permitsRequestBody(method)) {
                String bodyStr = data.isString() ? data.asString().value() : "";
                bodyObj = RequestBody.create(mediaType, bodyStr);
            }
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .headers(headerObj);
            // Methods that permit no body are set with a null body.
            requestBuilder = requestBuilder.method(method, bodyObj);
            // Example: a connect timeout of 10000 ms and a timeout of 5000 rebuild the client at
            // 5000; a later request with 5000 finds them equal and reuses it. Read and write
            // timeouts stay as they were.
            if (timeout.isNumber() && okHttpClient.connectTimeoutMillis() != timeout.asNumber().toLong()) {
                okHttpClient = okHttpClient.newBuilder()
                        .connectTimeout(timeout.asNumber().toLong(), TimeUnit.MILLISECONDS)
                        .build();
            }
            // A User-Agent from the JS headers is dropped, so only the WebView value is sent.
            Request request = requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", ensureGetHybridUA()).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppMethodBeat.i(47799);
                    promise.reject(new JavaValue(e.getLocalizedMessage()));
                    AppMethodBeat.o(47799);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppMethodBeat.i(47816);
                    JSONBuilder responseHeaders = new JSONBuilder();
                    // Headers.get returns the last value for a name, so a repeated response header
                    // keeps only its final value.
                    for (String name : response.headers().names()) {
                        responseHeaders.put(name, response.headers().get(name));
                    }
                    try {
                        JSONObject result = new JSONBuilder()
                                .put("status", response.code())
                                .put("headers", responseHeaders.toJSONObject())
                                .put("data", response.body() == null ? "" : response.body().string())
                                .toJSONObject();
                        promise.resolve(new JavaValue(result));
                    } catch (IOException e) {
                        promise.reject(new JavaValue(e.getLocalizedMessage()));
                    }
                    AppMethodBeat.o(47816);
                }
            });
        } catch (Exception e) {
            // Failures while building the request, such as a URL OkHttp cannot parse, reject the
            // promise before anything is sent.
            e.printStackTrace();
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
        AppMethodBeat.o(47413);
    }
}
