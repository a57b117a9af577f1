/*
 * Carries out page navigation requests from JS against the host activity and the H5WebView given
 * to the constructor. handleEvent stores the bridge context and event in fields, then dispatches
 * on the action. Work that touches views or starts screens goes through h5Context.runOnUiThread.
 * The close branches pick their path by activity type: they either finish the activity or post a
 * WebDialogCloseEvent on the default EventBus. Most branches reply with ResponseData.EMPTY once
 * their work is done.
 */
package com.velvatra.android.h5container.plugin.page

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.H5Activity
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.BridgeProvider
import com.velvatra.android.h5container.widget.H5WebView
import org.greenrobot.eventbus.EventBus

class PagePlugin(val webView: H5WebView) : BasePlugin() {
    companion object {
        const val ACTION_PAGE_WILL_APPEAR = "willAppear"
        const val ACTION_PAGE_WILL_DISAPPEAR = "willDisappear"
        const val ACTION_PAGE_TRIGGER_ERROR = "page_triggerError"

        private const val ACTION_PAGE_OPEN = "page_open"
        private const val ACTION_PAGE_CLOSE = "page_close"
        const val ACTION_PAGE_CLOSE_AND_OPEN = "page_closeAndOpen"
        private const val ACTION_PAGE_REPLACE = "page_replace"
        private const val ACTION_PAGE_RELOAD = "page_reload"
        private const val ACTION_PAGE_COMPLETE = "page_complete"
    }

    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        h5EventFilter.addAction(ACTION_PAGE_CLOSE_AND_OPEN)
        h5EventFilter.addAction(ACTION_PAGE_CLOSE)
        h5EventFilter.addAction(ACTION_PAGE_OPEN)
        h5EventFilter.addAction(ACTION_PAGE_TRIGGER_ERROR)
        h5EventFilter.addAction(ACTION_PAGE_REPLACE)
        h5EventFilter.addAction(ACTION_PAGE_RELOAD)
        h5EventFilter.addAction(ACTION_PAGE_COMPLETE)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {
        h5BridgeContext = bridgeContext
        h5Event = event
        when (event.action) {
            ACTION_PAGE_TRIGGER_ERROR -> {
                val pageHolder = h5Context.createPageHolder()
                // When showErrorView returns false, the web view is made visible. When it returns
                // true, the core view is hidden instead.
                if (pageHolder.showErrorView().not()) {
                    webView.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    pageHolder.hideCoreView()
                }
                // The loading indicator is hidden on both paths before the reply.
                pageHolder.hideLoading()
                bridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
            }

            ACTION_PAGE_RELOAD -> {
                // The reply is sent from the UI thread, after the reload call.
                h5Context.runOnUiThread {
                    webView.loadCurrentUrl()
                    bridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
                }
            }

            ACTION_PAGE_CLOSE_AND_OPEN -> {
                // If h5Context is null, nothing runs and no reply is sent. The same holds for
                // page_open and page_close.
                h5Context?.let { context ->
                    val activity: FragmentActivity? = context.activity
                    var scheme: String? = null
                    event.params?.let {
                        scheme = it.getString("scheme")
                    }
                    // A BridgeProvider host is finished first, and the scheme is then opened
                    // through ARouter. A null scheme becomes the path "null" through toString.
                    if (activity is BridgeProvider) {
                        if (!activity.isFinishing) {
                            activity.finish()
                        }
                        context.runOnUiThread {
                            ARouter.getInstance().build(scheme.toString()).navigation()
                        }
                    } else {
                        // Any other host gets the scheme forwarded in a WebDialogCloseEvent for
                        // EventBus subscribers.
                        EventBus.getDefault().post(WebDialogCloseEvent(scheme))
                    }
                }
            }

            ACTION_PAGE_OPEN -> {
                h5Context?.let { context ->
                    val activity = context.activity
                    var url: Any? = null
                    event.params?.let {
                        // url is read as a raw value. A missing key leaves it null, and toString
                        // later turns that into the string "null".
                        url = it["url"]
                    }

                    context.runOnUiThread {
                        val intent = Intent(activity, H5Activity::class.java)
                        intent.putExtra("url", url.toString())
                        activity.startActivity(intent)
                        bridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
                    }
                }
            }

            ACTION_PAGE_REPLACE -> {
                // Loads the URL into this same web view instead of opening a new screen. With no
                // params, url stays null and "null" is loaded.
                h5Context.runOnUiThread {
                    var url: String? = null
                    event.params?.let {
                        url = it["url"].toString()
                    }
                    webView.loadUrl(url.toString())
                    bridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
                }
            }

            ACTION_PAGE_CLOSE -> {
                h5Context?.let { context ->
                    val activity: FragmentActivity? = context.activity
                    // A WebDialogActivity host is not finished here; a WebDialogCloseEvent with no
                    // scheme is posted instead.
                    if(activity is WebDialogActivity){
                        EventBus.getDefault().post(WebDialogCloseEvent(null))
                    } else if (activity != null && !activity.isFinishing) {
                        activity.finish()
                    }
                    // The reply is sent for every host type, including a null activity.
                    bridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
                }
            }

            ACTION_PAGE_COMPLETE -> {
                // Only acknowledges the action; no page state changes.
                bridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
            }
        }
    }


}
