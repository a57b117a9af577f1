/*
 * Overrides the SSL error callback with an empty body, so this class calls neither proceed nor
 * cancel on the handler.
 */
package com.bx.core.utils;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient 拦截android.net.http.SslError.SSL_EXPIRED弹窗
 */
public class BXWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // todo 如果没有这句话 碰到过期的https链接得 每个请求都会额外弹出一个android.net.http.SslError.SSL_EXPIRED弹窗
    }
}
