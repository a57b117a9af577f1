/*
 * Adapts an H5BasePage into an H5Context by returning the page's own title bar, web view, page
 * view and the page itself, rather than building new ones. Incoming message strings run as
 * JavaScript in the page's web view. Each script result goes to a shared callback that writes it
 * to the log.
 */
package com.velvatra.android.h5container.core

import android.view.View
import android.webkit.ValueCallback
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.H5TitleBar
import com.velvatra.android.h5container.widget.H5WebView
import h5.page.H5BasePage
import log.Logger

class H5ViewDelegateContext(activity: FragmentActivity, private val pageHost: H5BasePage?) : H5Context(activity, pageHost) {
    override fun createTitleBar(): H5TitleBar? {
        AppMethodBeat.i(75504);
        var createTitleBar = this.pageHost?.titleBar
        AppMethodBeat.o(75504);
        return createTitleBar
    }

    override fun createWebView(): H5WebView? {
        AppMethodBeat.i(75508);
        var createWebView = this.pageHost?.webView
        AppMethodBeat.o(75508);
        return createWebView
    }

    override fun createPageHolder(): H5BasePage? {
        return this.pageHost
    }

    override fun getPageView(): View? {
        AppMethodBeat.i(75513);
        var pageView = this.pageHost?.pageView
        AppMethodBeat.o(75513);
        return pageView
    }


    /**
     * A null message is ignored. Otherwise the script runs in whatever web view the page host
     * currently holds, and nothing happens when there is no host or no web view.
     */
    override fun onMessage(data: String?) {
        AppMethodBeat.i(75524);
        data?.let {
            createWebView()?.evaluateJavascript(data, JsResultLogger.instance)
        }
        AppMethodBeat.o(75524);
    }

    /**
     * One instance is shared by every evaluation, since it keeps no fields and only logs the
     * result.
     */
    private class JsResultLogger : ValueCallback<String> {
        companion object {
            val instance = JsResultLogger()
        }

        override fun onReceiveValue(result: String?) {
            AppMethodBeat.i(86390);
            logResult(result)
            AppMethodBeat.o(86390);
        }

        private fun logResult(result: String?) {
            AppMethodBeat.i(86395);
            Logger.log(result)
            AppMethodBeat.o(86395);
        }
    }
}
