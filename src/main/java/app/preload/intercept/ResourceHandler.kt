/*
 * Contract for turning a WebView request or URL into a local response, or null.
 */
package app.preload.intercept

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * des : H5预加载资源处理器
 */
interface ResourceHandler {
    fun shouldIntercept(request: WebResourceRequest?): WebResourceResponse?
    fun shouldIntercept(url: String?): WebResourceResponse?
}
