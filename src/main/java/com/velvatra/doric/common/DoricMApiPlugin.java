/*
 * Carries Doric JavaScript network calls to API services and returns the JSON reply through a
 * promise. get turns its params into a URL query and post turns them into a request body. Each
 * then picks a service by the numeric host, subscribes, and adds the subscription to one shared
 * CompositeDisposable. Replies go to onResponseSuccess, which parses the body as a JSON object.
 * Failures go to onResponseError, which turns the exception into a rejection object with a
 * message. onTearDown clears the shared container, and later calls can still add to it because it
 * is cleared, not disposed.
 */
package com.velvatra.doric.common;

import android.net.ParseException;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSONBuilder;
import com.github.midatix.jscore.JSObject;
import com.google.gson.JsonParseException;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.params.RequestParam;
import com.velvatra.doric.common.service.DoricBXMApiService;
import com.velvatra.doric.common.service.DoricConfigGateWayApiService;
import com.velvatra.doric.common.service.DoricConfigMApiService;
import com.velvatra.doric.common.service.DoricGateWayApiService;
import com.velvatra.doric.common.service.DoricHUGGateWayApiService;
import com.velvatra.doric.common.service.DoricMVPApiService;
import com.velvatra.doric.common.service.DoricMVPGateWayApiService;
import com.velvatra.doric.common.service.DoricXXQGateWayApiService;
import com.velvatra.doric.common.service.DoricXXQMApiService;
import com.velvatra.doric.common.service.DoricYRMApiService;
import com.velvatra.doric.common.service.DoricYuerGateWayApiService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.ColorUtils;

import io.reactivex.Flowable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

import app.device.info.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Registered as "mapi". GET and POST are routed to an API service chosen by the numeric "host"
 * parameter. Every subscription is kept so onTearDown can drop it.
 */
@DoricPlugin(name = "mapi")
public class DoricMApiPlugin extends DoricJavaPlugin {

    /**
     * Shared by get and post. RxJava's clear() disposes the held subscriptions but leaves the
     * container usable, so requests made after onTearDown are still tracked.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Set once in the constructor and read by both get and post when host is -1.
     */
    private String mApiHostRelease;
    private String mGatewayHostRelease;

    public DoricMApiPlugin(DoricContext doricContext) {
        super(doricContext);
        // Each AppMethodBeat.i call is matched by an AppMethodBeat.o with the same number at the
        // end of the same method or callback body.
        AppMethodBeat.i(53298);
        // Release host for host -1, read from the manifest meta-data MAPI_HOST_RELEASE, with a
        // fallback default.
        mApiHostRelease = PackageUtils.getMetaString(EnvironmentService.getInstance().getContext(), "MAPI_HOST_RELEASE", "https://api.service.example");
        // Fixed base URL used only for host -2.
        mGatewayHostRelease = "https://api-gateway.partner.example";
        AppMethodBeat.o(53298);
    }

    @DoricMethod
    public void get(JSObject params, final DoricPromise promise) {
        AppMethodBeat.i(53305);
        // path must be a JS string and host a JS number. Both are read with asString and asNumber
        // without a type check.
        String path = params.getProperty("path").asString().value();
        // When params is missing or not an object, for example a string, no query is added and
        // path is sent as given. Unlike post, get has no string form.
        JSValue paramsValue = params.getProperty("params");
        // Each value is read as a string and appended as a URL-encoded query parameter, and any
        // query already in path is kept. For example, "/a?x=1" with {y:"2"} becomes "/a?x=1&y=2".
        if (paramsValue.isObject()) {
            Uri.Builder uriBuilder = Uri.parse(path).buildUpon();
            for (String key : paramsValue.asObject().propertySet()) {
                String value = paramsValue.asObject().getProperty(key).asString().value();
                uriBuilder.appendQueryParameter(key, value);
            }
            path = uriBuilder.build().toString();
        }
        // Only host values from -2 to 8 assign a Flowable. Any other value leaves it null at the
        // subscribe below.
        Flowable<ResponseBody> responseBodyObservable = null;
        // -1 and -2 use the configured hosts above. 0 to 8 use each service's own default base
        // URL.
        int hostType = params.getProperty("host").asNumber().toInt();
        if (hostType == -1) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricConfigMApiService.class, mApiHostRelease).get(path);
        } else if (hostType == -2) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricConfigGateWayApiService.class, mGatewayHostRelease).get(path);
        } else if (hostType == 0) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricBXMApiService.class).get(path);
        } else if (hostType == 1) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricYRMApiService.class).get(path);
        } else if (hostType == 2) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricXXQMApiService.class).get(path);
        } else if (hostType == 3) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricGateWayApiService.class).get(path);
        } else if (hostType == 4) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricXXQGateWayApiService.class).get(path);
        } else if (hostType == 5) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricHUGGateWayApiService.class).get(path);
        } else if (hostType == 6) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricYuerGateWayApiService.class).get(path);
        } else if (hostType == 7) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricMVPApiService.class).get(path);
        } else if (hostType == 8) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricMVPGateWayApiService.class).get(path);
        }
        // Both callbacks run the NetSubscriber base handling first, then settle the promise.
        mCompositeDisposable.add(responseBodyObservable.subscribeWith(new NetSubscriber<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody responseBody) {
                AppMethodBeat.i(46379);
                super.onSuccess(responseBody);
                onResponseSuccess(promise, responseBody);
                AppMethodBeat.o(46379);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(46381);
                super.onError(e);
                onResponseError(promise, e);
                AppMethodBeat.o(46381);
            }
        }));
        AppMethodBeat.o(53305);
    }

    @DoricMethod
    public void post(JSObject params, final DoricPromise promise) {
        AppMethodBeat.i(53374);
        // The same path and host rules as get apply, but parameters go into the request body
        // instead of the URL.
        String path = params.getProperty("path").asString().value();
        JSValue paramsValue = params.getProperty("params");
        // Collects the parameters. The RequestParam it builds supplies the body at the step below.
        RequestParam.Builder paramBuilder = RequestParam.paramBuilder();
        if (paramsValue.isObject()) {
            for (String key : paramsValue.asObject().propertySet()) {
                // Only string and array values are sent. Numbers, booleans and nested objects in
                // the object form are left out.
                if (paramsValue.asObject().getProperty(key).isString()) {
                    paramBuilder.putParam(key, paramsValue.asObject().getProperty(key).asString().value());
                } else if (paramsValue.asObject().getProperty(key).isArray()) {
                    paramBuilder.putParam(key, paramsValue.asObject().getProperty(key).asArray().toJavaObject());
                }
            }
        } else if (paramsValue.isString()) {
            // In the string form, the JSON object is parsed and every entry is added whatever its
            // type.
            paramBuilder.putParam(JSONObject.toJavaObject(JSON.parseObject(paramsValue.toString()), Map.class));
        }
        // The body is built even when params is neither an object nor a string. In that case it
        // carries no parameters.
        RequestBody requestBody = paramBuilder.build().getRequestBody();
        Flowable<ResponseBody> responseBodyObservable = null;
        // Uses the same host table as get: -1 and -2 go to the configured hosts, and 0 to 8 go to
        // the fixed services, each posting path with the same body.
        int hostType = params.getProperty("host").asNumber().toInt();
        if (hostType == -1) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricConfigMApiService.class, mApiHostRelease).post(path, requestBody);
        } else if (hostType == -2) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricConfigGateWayApiService.class, mGatewayHostRelease).post(path, requestBody);
        } else if (hostType == 0) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricBXMApiService.class).post(path, requestBody);
        } else if (hostType == 1) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricYRMApiService.class).post(path, requestBody);
        } else if (hostType == 2) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricXXQMApiService.class).post(path, requestBody);
        } else if (hostType == 3) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricGateWayApiService.class).post(path, requestBody);
        } else if (hostType == 4) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricXXQGateWayApiService.class).post(path, requestBody);
        }  else if (hostType == 5) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricHUGGateWayApiService.class).post(path, requestBody);
        } else if (hostType == 6) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricYuerGateWayApiService.class).post(path, requestBody);
        } else if (hostType == 7) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricMVPApiService.class).post(path, requestBody);
        }else if (hostType == 8) {
            responseBodyObservable = ApiServiceManager.getInstance().obtainService(DoricMVPGateWayApiService.class).post(path, requestBody);
        }

        // Follows the same subscribe-and-settle pattern as get, and the subscription is kept so
        // onTearDown can drop it.
        mCompositeDisposable.add(responseBodyObservable.subscribeWith(new NetSubscriber<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody responseBody) {
                AppMethodBeat.i(52665);
                super.onSuccess(responseBody);
                onResponseSuccess(promise, responseBody);
                AppMethodBeat.o(52665);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(52674);
                super.onError(e);
                onResponseError(promise, e);
                AppMethodBeat.o(52674);
            }
        }));

        AppMethodBeat.o(53374);
    }

    //-----------------------------------私有方法
    private void onResponseSuccess(final DoricPromise promise, ResponseBody responseBody) {
        // A null body resolves with no value. Otherwise the whole body must be a JSON object. A
        // JSON array or plain text makes the constructor throw, so a body of [1] rejects with only
        // {message} taken from the exception.
        AppMethodBeat.i(53389);
        if (responseBody == null) {
            promise.resolve();
        } else {
            try {
                // OkHttp's string() reads and consumes the body, so it can be read only this once.
                String dataStr = responseBody.string();
                promise.resolve(new JavaValue(new org.json.JSONObject(dataStr)));
            } catch (Exception e) {
                JSONBuilder objectBuilder = new JSONBuilder();
                objectBuilder.put("message", e.getMessage());
                promise.reject(new JavaValue(objectBuilder.toJSONObject()));
            }
        }
        AppMethodBeat.o(53389);
    }

    /**
     * Turns a failed call into a rejection carrying a user-facing message. Only ApiException
     * rejections also include code and result.
     */
    private void onResponseError(final DoricPromise promise, Throwable throwable) {
        // Every branch settles the promise exactly once. An ApiException with a success code
        // resolves, and every other case rejects with at least a message.
        AppMethodBeat.i(53434);
        //取异常链中最后一个带cause的异常
        Throwable th = throwable;
        Throwable cause;
        // For a chain A→B→C, th ends at B and throwable at C. A lone exception A with no cause is
        // classified as A itself.
        while (throwable.getCause() != null) {
            cause = throwable.getCause();
            th = throwable;
            throwable = cause;
        }
        //对最后的异常进行分析处理
        JSONBuilder objectBuilder = new JSONBuilder();
        // Classification looks at th, the link just before the root cause. So a
        // SocketTimeoutException wrapped once in an exception of another type is judged by the
        // wrapper. It then falls to the generic server-error message, not the timeout message.
        if (th instanceof ApiException) {
            ApiException apiException = (ApiException) th;
            // The code is compared with ResponseResult's success rule before anything is rejected.
            String apiCode = apiException.getCode();
            //成功的code也会走到这里，按成功处理
            if (ResponseResult.isSuccess(apiCode)) {
                // Resolves with no value, the same as an empty successful response.
                onResponseSuccess(promise, null);
            } else {
                // The rejection object carries the server code, the message and the ApiException's
                // attached object as "result".
                objectBuilder.put("code", apiCode).put("message", th.getMessage()).put("result", apiException.getObject());
                promise.reject(new JavaValue(objectBuilder.toJSONObject()));
            }
        } else if (th instanceof JsonParseException || th instanceof JSONException || th instanceof ParseException) {
            // Gson, org.json and android.net parse failures all share this one message and carry
            // no code.
            objectBuilder.put("message", "数据解析出错啦，请稍后再试");
            promise.reject(new JavaValue(objectBuilder.toJSONObject()));
        } else if (th instanceof UnknownHostException) {
            objectBuilder.put("message", "服务器连接失败");
            promise.reject(new JavaValue(objectBuilder.toJSONObject()));
        } else if (th instanceof SocketTimeoutException) {
            objectBuilder.put("message", "网络连接超时,请重试");
            promise.reject(new JavaValue(objectBuilder.toJSONObject()));
        } else if (th instanceof ConnectException) {
            // The message depends on whether any network is connected at all.
            String msg = NetworkUtils.isNetworkConnected(EnvironmentService.getInstance().getContext()) ? "服务器连接失败" : "网络已断开，请检查网络连接";
            objectBuilder.put("message", msg);
            promise.reject(new JavaValue(objectBuilder.toJSONObject()));
        } else {
            // Fallback message for every other exception type.
            objectBuilder.put("message", ColorUtils.getString(R.string.doriccommon_server_error_try_again));
            promise.reject(new JavaValue(objectBuilder.toJSONObject()));
        }
        AppMethodBeat.o(53434);
    }

    @Override
    public void onTearDown() {
        AppMethodBeat.i(53437);
        // The base teardown runs first. The pending subscriptions are dropped after it.
        super.onTearDown();
        // clear() drops the requests still in flight, so their promises are no longer settled from
        // these callbacks.
        mCompositeDisposable.clear();
        AppMethodBeat.o(53437);
    }

}
