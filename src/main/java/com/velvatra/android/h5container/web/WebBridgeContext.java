/*
 * Delivers bridge replies and function calls to the page as javascript: URLs aimed at
 * _YPP_JS_BRIDGE_. callbackToWeb escapes the reply JSON and splits long replies into several
 * quoted arguments. invokenJsFunction wraps its parameters under a params key. Both post the
 * script to the UI thread, where evaluateCallback or evaluateInvoke pass it to
 * H5Context.onMessage.
 */
package com.velvatra.android.h5container.web;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.util.H5Log;
import com.velvatra.android.h5container.util.StringUtils;

import java.util.List;

public class WebBridgeContext extends H5BridgeContext {

    public WebBridgeContext(H5Context h5Context) {
        super(h5Context);
    }

    @Override
    public void callbackToWeb(final String callbackId, final String result) {
        // Each AppMethodBeat.i has a matching .o on every exit, including the early return below.
        AppMethodBeat.i(73771);
        // callbackId 为空时不回调
        if (TextUtils.isEmpty(callbackId)) {
            AppMethodBeat.o(73771);
            return;
        }
        String javascript;
        // Replies of 5000 characters or more are cut by StringUtils.split with size 2500, and each
        // piece is escaped on its own, so no escape sequence is split across pieces. The page then
        // receives several string arguments to join. result must be non-null; JSON.toJSONString in
        // the base class supplies it.
        if (result.length() >= 5000) {
            List<String> splitList = StringUtils.split(result, 2500);
            StringBuilder base64ToStr = new StringBuilder();
            for (int i = 0; i != splitList.size(); i++) {

                String encodeResult = escapeJs(splitList.get(i));
                if (i != splitList.size() - 1) {
                    // The ',' text closes one quoted argument and opens the next; the last piece
                    // gets none so that the closing ') matches.
                    base64ToStr.append(encodeResult).append("','");
                } else {
                    base64ToStr.append(encodeResult);
                }
            }
            javascript = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('" + base64ToStr
                    + "');";
        } else {
            javascript = String.format(JS_CALLBACK_COMMAND, escapeJs(result));
        }
        h5Context.runOnUiThread(() -> evaluateCallback(javascript));
        AppMethodBeat.o(73771);
    }

    private void evaluateCallback(String javascript) {
        AppMethodBeat.i(73792);
        h5Context.onMessage(javascript);
        H5Log.log("H5BridgeContext", "sendToWeb callback:" + javascript);
        AppMethodBeat.o(73792);
    }

    /**
     * Stricter than the base class version: it also escapes double quotes and form feeds, and it
     * has no null check. Example: a"b becomes a\"b.
     */
    private String escapeJs(String s) {
        AppMethodBeat.i(73776);
        s = s.replace("\\", "\\\\"); // 这句一定要最先执行，后面的替换中要用到斜杠
        s = s.replace("\"", "\\\"");
        s = s.replace("'", "\\'");
        s = s.replace("\n", "\\n");
        s = s.replace("\r", "\\r");
        s = s.replace("\f", "\\f");
        s = s.replace("\u2028", "\\u2028");
        s = s.replace("\u2029", "\\u2029");
        AppMethodBeat.o(73776);
        return s;

    }

    @Override
    public void invokenJsFunction(String cmdId, Object params) {
        AppMethodBeat.i(73786);
        //非法命令
        if (TextUtils.isEmpty(cmdId)) {
            H5Log.log("没有传入需要调用的函数名");
            AppMethodBeat.o(73786);
            return;
        }
        String jsonStr = "";
        if (params != null) {
            JSONObject paramsJSON = new JSONObject();
            paramsJSON.put(PARAMS, params);
            jsonStr = JSON.toJSONString(paramsJSON);
        }

        String jsCmd = String.format(INVOKE_JS_COMMAND, cmdId);

        if (!TextUtils.isEmpty(jsonStr)) {
            // Example: cmdId fn with params {id:1} gives jsonStr {"params":{"id":1}} and, after
            // escaping, fn('{\"params\":{\"id\":1}}') inside the guarded template. Null params
            // keep the no-argument template.
            jsCmd = String.format(INVOKE_JS_COMMAND_WITH_PARAMS, cmdId, escapeJs(jsonStr));
        }
        // Copied to an effectively final local because jsCmd is reassigned, and the lambda may
        // only capture effectively final variables.
        String finalJsCmd = jsCmd;
        h5Context.runOnUiThread(() -> evaluateInvoke(finalJsCmd));
        AppMethodBeat.o(73786);

    }

    private void evaluateInvoke(String finalJsCmd) {
        AppMethodBeat.i(73789);
        h5Context.onMessage(finalJsCmd);
        H5Log.log("H5BridgeContext", "invokenJsFunction:" + finalJsCmd);
        AppMethodBeat.o(73789);
    }
}
