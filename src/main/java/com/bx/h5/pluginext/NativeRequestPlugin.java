/*
 * Lets a web page have the native side send an HTTP request through the "issueNativeRequest"
 * bridge action and get the response back as the bridge result. handleEvent reads url, method and
 * params from the event. It turns away any URL whose scheme and authority are not a service host,
 * then sends a GET when method is "get" and a POST otherwise. The response object goes back
 * through the same H5BridgeContext. A failed request, a params parse error or a refused host gets
 * a null result instead. A reply is only sent while the hosting activity is still alive.
 */
package com.bx.h5.pluginext;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velbevio.crush.init.ApiHostSwitcher;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.plugin.network.H5NetworkApi;
import com.velvatra.android.h5container.web.H5BridgeContext;

import java.util.HashMap;

import subscriber.RequestSubscriber;

public class NativeRequestPlugin extends BasePlugin {
    /**
     * The registered name is the same literal that handleEvent filters on, so change both
     * together.
     */
    @Override
    public void onPrepare(ActionRegistry actionRegistry) {
        AppMethodBeat.i(86720);
        actionRegistry.addAction("issueNativeRequest");
        AppMethodBeat.o(86720);
    }

    @Override
    public void handleEvent(final H5BridgeContext context, final H5Event event) {
        AppMethodBeat.i(86736);

        // Events for other actions are ignored. Each early return calls AppMethodBeat.o with the
        // same number as the entry call, so every exit is paired with it.
        if (!TextUtils.equals(event.action, "issueNativeRequest")) {
            AppMethodBeat.o(86736);
            return;
        }
        JSONObject params = event.getParams();
        if (params == null) {
            AppMethodBeat.o(86736);
            return;
        }
        String url = params.getString("url");
        String method = params.getString("method");
        // "params" arrives as JSON text, not as an object. It is parsed only on the POST branch
        // and is ignored for GET.
        String paramsStr = params.getString("params");

        // A missing or empty url returns here without sending any bridge result.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(86736);
            return;
        }
        Uri uri = Uri.parse(url);
        if (!ApiHostSwitcher.isServiceHost(uri.getScheme() + "://" + uri.getEncodedAuthority())) {
            context.sendBridgeResult(event, null);
            AppMethodBeat.o(86736);
            return;
        }
        // Only the exact lowercase "get" selects GET. "GET", a null method or any other value
        // falls through to POST.
        if (TextUtils.equals(method, "get")) {
            // The GET carries only the URL, so a params string sent with it never reaches the
            // server.
            H5NetworkApi.get(url, null)
                    .subscribe(new RequestSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            AppMethodBeat.i(86668);
                            // The callback can arrive after the page's activity has closed, so the
                            // reply is dropped when that activity is null or finishing.
                            if (h5Context.getActivity() == null || h5Context.getActivity().isFinishing()) {
                                AppMethodBeat.o(86668);
                                return;
                            }
                            // If sending the response object throws, a null result is sent
                            // instead, so the page still gets an answer.
                            try {
                                context.sendBridgeResult(event, o);
                            } catch (Throwable t) {
                                context.sendBridgeResult(event, null);
                            }
                            AppMethodBeat.o(86668);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            AppMethodBeat.i(86681);
                            if (h5Context.getActivity() == null || h5Context.getActivity().isFinishing()) {
                                AppMethodBeat.o(86681);
                                return;
                            }
                            // Every request failure reaches the page as a null result, with no
                            // error detail.
                            context.sendBridgeResult(event, null);
                            AppMethodBeat.o(86681);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // This stays null when params is empty, so the POST then goes out with a null map.
            HashMap<String, Object> paramsMap = null;
            if (!TextUtils.isEmpty(paramsStr)) {
                try {
                    // fastjson parses the JSON object text into a HashMap. Text it cannot parse
                    // throws, and the catch below answers null without sending any request.
                    paramsMap = JSON.parseObject(paramsStr, HashMap.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    context.sendBridgeResult(event, null);
                    AppMethodBeat.o(86736);
                    return;
                }
            }
            H5NetworkApi.post(url, paramsMap, null)
                    .subscribe(new RequestSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            AppMethodBeat.i(86707);
                            if (h5Context.getActivity() == null || h5Context.getActivity().isFinishing()) {
                                AppMethodBeat.o(86707);
                                return;
                            }
                            try {
                                context.sendBridgeResult(event, o);
                            } catch (Throwable t) {
                                context.sendBridgeResult(event, null);
                            }
                            AppMethodBeat.o(86707);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            AppMethodBeat.i(86712);
                            if (h5Context.getActivity() == null || h5Context.getActivity().isFinishing()) {
                                AppMethodBeat.o(86712);
                                return;
                            }
                            context.sendBridgeResult(event, null);
                            AppMethodBeat.o(86712);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        // Both requests are asynchronous, so this exit runs before any response arrives.
        AppMethodBeat.o(86736);
    }
}
