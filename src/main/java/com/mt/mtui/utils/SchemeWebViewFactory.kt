/*
 * Builds a LinearLayout holding an H5WebView that loads the given scheme with the caller's layout
 * params. Its WebViewClient intercepts every navigation. URLs with one of the listed scheme
 * prefixes are routed through ARouter, and http(s) URLs are loaded again in the same view.
 * Anything else is dropped.
 */
package com.mt.mtui.utils

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.widget.H5WebView
import kotlin.jvm.JvmStatic
import log.Logger

/**
 *SchemeView创建工厂
 */
object SchemeWebViewFactory {
    /**
     * @param scheme             规则
     * @param context            上下文
     */
    @JvmStatic
    fun createSchemeView(scheme: String, context: Context, layoutParams: LinearLayout.LayoutParams): View? {
        val ll = LinearLayout(context)
        val webView = H5WebView(context)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    // Prefix checks are case-sensitive, and routing uses the WebView's own
                    // context.
                    if (url.startsWith("bixin") || url.startsWith("velvatra") || url.startsWith("yuer") || url.startsWith("xiaoxingqiu")) {
                        ARouter.getInstance().build(url).navigation(webView.context)
                    } else if (url.startsWith("http")) {
                        view.loadUrl(url)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("bxui DialogUtil", "shouldOverrideUrlLoading fail" + e.message)
                }
                // Returning true for every URL keeps the WebView from handling any navigation
                // itself. This includes URLs that match no branch and URLs whose routing threw.
                return true
            }
        }
        webView.isVerticalScrollBarEnabled = false
        webView.loadUrl(scheme)
        ll.addView(webView, layoutParams)
        return ll
    }
}
