/*
 * Carries messages between page JavaScript and native plugins. The page calls call() with a JSON
 * string, which becomes an H5Event. dispatchEvent moves to the UI thread, asks the PluginManager
 * for the handlers of the event's action and lets each one handle it, or replies with code -10001
 * when there are none. Plugins answer through the sendBridgeResult variants, which pack the
 * callbackId and payload into JSON for the subclass's callbackToWeb. All outgoing script is a
 * javascript: URL handed to H5Context.onMessage on the UI thread.
 */
package com.velvatra.android.h5container.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.util.H5Log;

import java.util.List;

/**
 * 处理JSBridge回调h5，插件统一调用的逻辑
 * 1. 插件管理
 * 2. webview与plugin通讯
 */
public abstract class H5BridgeContext {
    /**
     * Keys of the reply JSON: the event's callbackId, plus responseData only when there is a
     * payload.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_DATA = "responseData";

    protected static final String PARAMS = "params";
    /**
     * These String.format templates are guarded by window._YPP_JS_BRIDGE_ &&, so nothing runs when
     * the page lacks that object. Text put into a quoted '%s' slot must be escaped, or a quote
     * inside it would end the string literal.
     */
    protected static final String INVOKE_JS_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.%s();";
    protected static final String INVOKE_JS_COMMAND_WITH_PARAMS = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.%s('%s');";
    protected static final String JS_CALLBACK_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('%s');";
    private static final String JS_EVENT_COMMAND = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', '%s');";

    protected static final String JS_CALLBACK_COMMAND_MULTI_START = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('";
    protected static final String JS_CALLBACK_COMMAND_MULTI_END = "');";
    protected H5Context h5Context;
    private PluginManager pluginManager;

    public H5BridgeContext(H5Context h5Context) {
        this(h5Context, null);
    }

    public H5BridgeContext(H5Context h5Context, PluginManager pluginManager) {
        this.h5Context = h5Context;
        // A null manager is replaced by a new PluginManager on the same H5Context, so
        // dispatchEvent never sees a null manager; the one-argument constructor always takes this
        // path.
        if (pluginManager == null) {
            pluginManager = new PluginManager(h5Context);
        }
        this.pluginManager = pluginManager;
    }


    /**
     * 调用
     *
     * @param eventStr {
     *                 "action":"event",
     *                 "callbackId":"",
     *                 "params":{
     *                 }
     *                 }
     */
    @JavascriptInterface
    public void call(String eventStr) {
        // JavascriptInterface methods run on a WebView thread rather than the UI thread, which is
        // why dispatchEvent posts its work. A null event from parsing is dropped by
        // dispatchEvent's first check.
        H5Event h5Event = H5Event.toH5Event(eventStr);
        dispatchEvent(h5Event);
    }

    public void dispatchEvent(final H5Event h5Event) {
        if (h5Event == null || TextUtils.isEmpty(h5Event.action)) {
            return;
        }
        // Lookup and every handler call happen in a task posted to the UI thread. Events with no
        // action were already dropped above without any reply.
        h5Context.runOnUiThread(() -> {
            List<H5Plugin> plugins = pluginManager.getHandlers(h5Event.action);
            if (plugins != null) {
                for (int i = 0; i < plugins.size(); i++) {
                    plugins.get(i).handleEvent(H5BridgeContext.this, h5Event);
                    if (H5Log.isDebugEnabled()) {
                        H5Log.log("H5BridgeContext", "dispatchEvent " + h5Event.toString());
                    }
                }
            } else {
                // 接口未实现
                ResponseData responseData = new ResponseData(-10001, "未实现相关桥", null);
                // The page still gets a reply under its callbackId, with code -10001 and a message
                // saying the bridge is not implemented.
                sendBridgeResult(h5Event, responseData);
            }
        });

    }

    /**
     * 向js发送消息
     *
     * @param source 函数名称
     * @param result 参数
     */
    @Deprecated
    public void sendToWeb(String source, String result) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // 回调执行在主线程
        h5Context.runOnUiThread(() -> {
            String script;
            if (!TextUtils.isEmpty(result)) {
                // Builds source('escaped result') or source() with no _YPP_JS_BRIDGE_ guard, so
                // source must itself be callable on the page.
                script = source + ("('" + escapeJs(result) + "')");
            } else {
                script = source + ("()");
            }
            h5Context.onMessage("javascript:" + script);
            H5Log.log("H5BridgeContext", " sendToWeb callback:" + source + ",params:" + result);
        });

    }

    public void onEvent(String action, String data) {
        if (this.h5Context == null) {
            return;
        }
        // Example: action login with data {"a":1} gives javascript:window._YPP_JS_BRIDGE_ &&
        // _YPP_JS_BRIDGE_.onEvent('login', '{"a":1}'). A null data is printed as the text null,
        // since escapeJs returns null.
        final String javascript = String.format(JS_EVENT_COMMAND, action, escapeJs(data));
        if (this.h5Context == null) {
            return;
        }
        h5Context.runOnUiThread(() -> {
            h5Context.onMessage(javascript);
            Log.i("H5BridgeContext", "sendToWeb onEvent:" + javascript);
        });
    }

    /**
     * Escapes what would end or break a single-quoted script string: backslash, single quote, CR,
     * LF, U+2028 and U+2029. Double quotes stay as they are, since they do no harm inside single
     * quotes. Example: a'b becomes a\'b.
     */
    private static String escapeJs(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public abstract void callbackToWeb(String callbackId, String result);

    public void sendBridgeResult(H5Event h5Event, ResponseData responseData) {
        if (h5Event == null) return;
        JSONObject responseJSON = new JSONObject();
        responseJSON.put(CALLBACK_ID, h5Event.callbackId);
        if (responseData != null) {
            responseJSON.put(RESPONSE_DATA, responseData);
        }
        callbackToWeb(h5Event.callbackId, JSON.toJSONString(responseJSON));
    }


    /**
     * Success form: a non-null obj is wrapped in ResponseData with code 0 and an empty message,
     * while a null obj sends the callbackId alone.
     */
    public void sendBridgeResult(H5Event h5Event, Object obj) {
        if (h5Event == null) return;
        JSONObject responseJSON = new JSONObject();
        responseJSON.put(CALLBACK_ID, h5Event.callbackId);
        if (obj != null) {
            ResponseData responseData = new ResponseData(0, "", obj);
            responseJSON.put(RESPONSE_DATA, responseData);
        }
        callbackToWeb(h5Event.callbackId, JSON.toJSONString(responseJSON));
    }

    /**
     * Unlike the overload above, obj goes under responseData as it is, with no code and message
     * envelope.
     */
    public void sendBridgeResultWithoutWrapper(H5Event h5Event, Object obj) {
        if (h5Event == null) return;
        JSONObject responseJSON = new JSONObject();
        responseJSON.put(CALLBACK_ID, h5Event.callbackId);
        if (obj != null) {
            responseJSON.put(RESPONSE_DATA, obj);
        }
        callbackToWeb(h5Event.callbackId, JSON.toJSONString(responseJSON));
    }

    public abstract void invokenJsFunction(String functionName, Object functionParam);

    public H5Context getH5Context() {
        return h5Context;
    }

    public FragmentActivity getContext() {
        return h5Context.getActivity();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

}
