/*
 * Builds and caches the app's Retrofit services, one per interface and base URL, all sharing a
 * single lazily built OkHttpClient. Each request passes through two interceptors: the first adds
 * the common headers from the current BaseApiConfig, the second hands the request and its answer
 * to the debug tools. init replaces the config that headers, toasts and errors read, and
 * setProxyEnabled drops the client and every cached service, so later obtainService calls rebuild
 * them. The constructor routes results reported by the interceptor holder into onResponseError.
 */
package com.elralix.net;

import com.alibaba.fastjson.JSON;
import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.Host;
import com.elralix.net.exception.ApiException;
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder;
import com.elralix.net.retrofit.ApiDefaultConfig;
import com.elralix.net.retrofit.BaseApiConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import android.os.Handler;
import android.os.Looper;
import com.velvatra.debugservice.DebugService;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the app. A service's base URL is its @Host (or the host given),
 * mapped through ApiDebugService; every request carries the common headers from the app's
 * BaseApiConfig; a failed answer reaches BaseApiConfig.onResponseError.
 */
public class ApiServiceManager {
    /**
     * Header names set by withHeaders; each header is added only when its value is non-empty.
     */
    public static final String HEADER_ACCESS_TOKEN = "AccessToken";
    public static final String HEADER_APP_ID = "AppId";
    public static final String HEADER_USER_ID = "UserId";
    public static final String HEADER_UDID = "UDID";
    public static final String HEADER_CHANNEL = "Channel";
    public static final String HEADER_PACKAGE = "PackageName";

    /**
     * Created eagerly, so the constructor's subscriber is registered once for the whole process.
     */
    private static final ApiServiceManager INSTANCE = new ApiServiceManager();

    private final ApiDebugService apiDebugService = new ApiDebugService();
    /**
     * Keyed by interface name, a space and the mapped base URL, so one interface used against two
     * hosts yields two instances.
     */
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    /**
     * ApiDefaultConfig serves until init runs; volatile so that request threads see a config
     * replaced later.
     */
    private volatile BaseApiConfig config = new ApiDefaultConfig();
    /**
     * Built on first use by client() and set back to null by setProxyEnabled.
     */
    private volatile OkHttpClient client;
    private volatile boolean proxyEnabled;
    /**
     * Targets that are fastjson JSON types are read by turning Gson's tree back into text and
     * parsing it with fastjson.
     */
    private final Gson gson = new GsonBuilder()
            // fastjson payloads (JSONObject, JSONArray) are read by fastjson itself
            .registerTypeHierarchyAdapter(JSON.class, (JsonDeserializer<JSON>) (json, type, context) ->
                    (JSON) JSON.parseObject(json.toString(), type))
            .create();

    /**
     * Each result posted to the holder becomes an ApiException with its code, message, data and
     * ext, and goes to the current config.
     */
    private ApiServiceManager() {
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.add((result, subscriber) ->
                onResponseError(new ApiException(result.getCode(), result.getMsg(), result.getData(), result.getExt())));
    }

    public static ApiServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(BaseApiConfig config) {
        this.config = config;
    }

    public ApiDebugService getApiDebugService() {
        return apiDebugService;
    }

    public <T> T obtainService(Class<T> service) {
        Host host = service.getAnnotation(Host.class);
        // Without @Host the host is "", which still goes through the mapping table; the result
        // must be a full URL, or Retrofit.Builder.baseUrl throws.
        return obtainService(service, host != null ? host.value() : "");
    }

    @SuppressWarnings("unchecked")
    public <T> T obtainService(Class<T> service, String host) {
        // mapHost ignores a trailing slash when looking up a mapping but returns an unmapped host
        // unchanged, so "h" and "h/" give two cache keys for the same base URL.
        String baseUrl = apiDebugService.mapHost(host);
        // computeIfAbsent builds the service once per key; a concurrent caller with the same key
        // waits for that build.
        return (T) services.computeIfAbsent(service.getName() + " " + baseUrl, key -> new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service));
    }

    public boolean openMock() {
        return config.openMock();
    }

    public String getMockUrl() {
        return config.mockUrl();
    }

    /**
     * With the proxy on, requests go through the system's proxy (debug capture); off, directly.
     */
    public void setProxyEnabled(boolean enabled) {
        // Only a real change drops the client and cache; services already handed out keep the
        // client they were built with.
        if (proxyEnabled != enabled) {
            proxyEnabled = enabled;
            client = null;
            services.clear();
        }
    }

    public void showToast(String msg) {
        config.showToast(msg);
    }

    public void onResponseError(ApiException exception) {
        config.onResponseError(exception);
    }

    private OkHttpClient client() {
        // The volatile field is read once, so the null check and the returned client refer to the
        // same object.
        OkHttpClient c = client;
        if (c == null) {
            // Interceptors run in the order added, so the recording interceptor sees the request
            // after the headers have been added.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(withHeaders(chain.request())))
                    .addInterceptor(this::record);
            // With the proxy off, NO_PROXY skips any system proxy; with it on, OkHttp's default
            // proxy selection applies.
            if (!proxyEnabled) {
                builder.proxy(Proxy.NO_PROXY);
            }
            c = builder.build();
            client = c;
        }
        return c;
    }

    private Request withHeaders(Request request) {
        // The config is read once, so every header of one request comes from the same config even
        // if init runs meanwhile.
        BaseApiConfig config = this.config;
        Request.Builder builder = request.newBuilder();
        // builder.header replaces any header of the same name that the service method already set.
        header(builder, HEADER_ACCESS_TOKEN, config.getAccessToken(""));
        header(builder, HEADER_APP_ID, String.valueOf(config.getAppId()));
        header(builder, HEADER_USER_ID, config.userId());
        header(builder, HEADER_UDID, config.getUDID());
        header(builder, HEADER_CHANNEL, config.getChannel());
        // Retrofit tags each call with an Invocation; requests made without Retrofit carry none
        // and use the config's package name.
        Invocation invocation = request.tag(Invocation.class);
        // An @ApplicationId on the service interface overrides the config's package name for that
        // service's requests.
        ApplicationId applicationId = invocation == null ? null
                : invocation.method().getDeclaringClass().getAnnotation(ApplicationId.class);
        header(builder, HEADER_PACKAGE, applicationId != null ? applicationId.value() : config.getPackageName());
        return builder.build();
    }

    /** Hands each request, its answer and how long it took to the debug tools' request list (on the main thread). */
    private Response record(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The delay spans proceed, that is the network exchange, but not the reading of the body
        // below.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Map<String, Object> params = new HashMap<>();
        params.put("url", request.url().toString());
        params.put("code", Integer.valueOf(response.code()));
        params.put("delay", Long.valueOf(System.currentTimeMillis() - start));
        params.put("header", request.headers().toString());
        RequestBody body = request.body();
        // The request body is written into a buffer and read back as UTF-8 text; a request without
        // a body records "".
        Buffer buffer = new Buffer();
        if (body != null) {
            body.writeTo(buffer);
        }
        params.put("request", buffer.readUtf8());
        // peekBody copies at most 1,048,576 bytes without consuming the body, so the caller still
        // reads the full response.
        params.put("response", response.peekBody(1024 * 1024).string());
        // Recording is posted to the main thread; this interceptor runs on OkHttp's calling
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                DebugService.getInstance().setParams(params);
            } catch (Throwable e) {
                // The debug tools come through ARouter; a client used without it records nothing.
            }
        });
        return response;
    }

    /**
     * Null and empty values add no header at all, rather than an empty one.
     */
    private static void header(Request.Builder builder, String name, String value) {
        if (value != null && !value.isEmpty()) {
            builder.header(name, value);
        }
    }
}
