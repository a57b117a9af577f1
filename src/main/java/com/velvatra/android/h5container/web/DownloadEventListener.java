/*
 * Turns a WebView download request into an action_download bridge event: url, user agent, MIME
 * type and content length go into a fastjson params object. The shared H5BridgeContext then routes
 * it to the plugins registered for that action. The content-disposition argument is not forwarded.
 */
package com.velvatra.android.h5container.web;

import android.webkit.DownloadListener;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;

public class DownloadEventListener implements DownloadListener {
    private H5BridgeContext bridgeContext;

    public DownloadEventListener(H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long lenth) {
        AppMethodBeat.i(71310);
        JSONObject params = new JSONObject();
        params.put("url", url);
        params.put("userAgent", useragent);
        params.put("mimetype", mimetype);
        params.put("contentLength", lenth);
        H5Event event = new H5Event();
        event.action = "action_download";
        event.params = params;
        bridgeContext.dispatchEvent(event);
        AppMethodBeat.o(71310);
    }
}
