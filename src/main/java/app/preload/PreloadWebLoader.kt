/*
 * Waits for an offline package to download and then loads the page URL into the WebView. While
 * waiting, each status change sends an "update_progress" event through the bridge context. When
 * the item is ready, it unregisters itself, gives the web view client preload data with the item's
 * version so resources can be served locally, and then loads the URL. When it finishes without an
 * item, it unregisters and loads the URL without preload data.
 */
package app.preload

import android.webkit.WebView
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.OfflinePreloadManager
import com.velvatra.android.h5container.preload.download.PreloadCallback
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.YppWebViewClient
import h5.page.H5BasePage

/**
 * des : H5加载式预加载
 */
class PreloadWebLoader(
    private val webView: WebView,
    private val webViewClient: YppWebViewClient,
    val h5Context: H5BridgeContext,
    private val localPath: String,
    private val url: String
) : PreloadCallback {

    private val event: H5Event by lazy {
        H5Event()
    }
    private val tracker: H5BasePage? by lazy {
        h5Context.h5Context?.createPageHolder()
    }

    override fun onItemPreloaded(item: OfflineItem) {
        OfflinePreloadManager.instance.removeCallback(localPath, this)
        webViewClient.setPreloadData(PreloadData(url, item.version ?: "", localPath))
        // One event object is reused, so reset clears the previous action and params first.
        event.reset()
        event.action = "update_progress"
        event.addParam("progress", (tracker?.rate ?: 0f) * 100f)
        h5Context.dispatchEvent(event)
        webView.loadUrl(url)
    }

    override fun onStatusChanged(status: Int, success: Boolean) {
        event.reset()
        event.action = "update_progress"
        // Scales the tracker's rate by the raw status, so a rate of 0.5 and a status of 40 send
        // 20. With no tracker the value is 0.
        event.addParam("progress", (tracker?.rate ?: 0f) * status)
        h5Context.dispatchEvent(event)
    }

    override fun onFinish() {
        OfflinePreloadManager.instance.removeCallback(localPath, this)
        webView.loadUrl(url)
    }
}
