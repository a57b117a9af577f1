/*
 * Handles UI actions sent from the web page over the bridge: pull-to-refresh, title bar and status
 * bar look, toasts, swipe-back and screen orientation. onPrepare registers seven action names with
 * the ActionRegistry. handleEvent branches on event.action for those same seven names and reads
 * each action's arguments from event.params. The refresh layout is found on the first enable call
 * and kept in a field, so a refresh can only be completed after pull-to-refresh has been enabled.
 * Each method body sits between AppMethodBeat.i and AppMethodBeat.o calls that carry the same
 * number.
 */
package com.velvatra.android.h5container.plugin.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Activity
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.uihelper.StatusBarHelper
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.H5TitleBar
import com.velvatra.android.h5container.widget.TitleBarHelper
import com.velvatra.refresh.layout.SmartRefreshLayout
import app.toast.LuxToast
import resources.R
import com.velvatra.android.h5container.core.ActionRegistry
import refresh.RefreshEvent
import refreshlistener.OnRefreshListener

class UiPlugin : BasePlugin() {
    /**
     * Stays null until ui_enablePullToRefresh runs, so ui_refreshComplete sent before that does
     * nothing.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    override fun handleEvent(h5BridgeContext: H5BridgeContext, event: H5Event) {
        AppMethodBeat.i(83568);
        when (event.action) {
            ACTION_UI_ENABLEPULLTOREFRESH -> {
                // Missing params or a missing "enable" key give false, which turns refresh off.
                val open = event.params?.getBoolean("enable") ?: false
                if (refreshLayout == null) {
                    // The lookup runs only while the field is null. If the page view has no such
                    // view, the field stays null and the safe calls below are skipped.
                    refreshLayout = h5Context.pageView.findViewById(R.id.smart_refresh)
                }
                // A new listener is installed on every call, so pull events go to the bridge
                // context of the most recent enable request.
                refreshLayout?.setOnRefreshListener(PullToRefreshListener(h5BridgeContext))
                refreshLayout?.setEnableRefresh(open)
            }
            ACTION_UI_REFRESHCOMLPETE -> {
                refreshLayout?.finishRefresh()
            }
            ACTION_UI_SETNAVBARTYPE -> {
                // Runs only when params exist. The reads inside go through event.params again
                // rather than through the apply receiver.
                event.params?.apply {
                    val type = event.params?.getString("type")
                    val opacity = event.params?.getFloat("opacity")//状态栏下沉透明度
                    val statusBarType = event.params?.getString("statusBarType")//状态栏颜色
                    h5Context?.apply {
                        val titleBar: H5TitleBar? = this.createTitleBar()
                        if (titleBar != null) {
                            // The "hide" path records the type, hides the bar and may switch the
                            // status bar text colour. return@apply then leaves only the h5Context
                            // lambda, which skips the visible path below while AppMethodBeat.o
                            // still runs.
                            if (TextUtils.equals(type, "hide")) {
                                TitleBarHelper.setTitleBarType(h5Context, type)
                                titleBar.visibility = View.GONE
                                if (TextUtils.equals(statusBarType, "light")) {
                                    StatusBarHelper.setStatusBarTextColor(h5Context.context)
                                } else if (TextUtils.equals(statusBarType, "dark")) {
                                    StatusBarHelper.setStatusBarDarkTextColor(h5Context.context)
                                }
                                return@apply
                            }

                            TitleBarHelper.setTitleBarType(h5Context, type)
                            // Immersion styling is applied only for "pure" with a non-null
                            // opacity. Any other type still records the type and shows the bar.
                            if (TextUtils.equals(type, "pure") && opacity != null) {
                                TitleBarHelper.applyImmersionStyle(h5Context.context, titleBar, opacity)
                            }
                            titleBar.visibility = View.VISIBLE
                        }
                    }
                }
            }
            ACTION_UI_SETNAVTYPE -> {
                // statusBarType edits the decor view's system UI flags. Unknown values are
                // ignored.
                event.params?.getString("statusBarType")?.apply {
                    when (this) {
                        "light" -> {
                            // "light" clears the light-status-bar flag and keeps the others. For
                            // example, FULLSCREEN|LIGHT_STATUS_BAR becomes just FULLSCREEN, while
                            // "dark" below ORs the flag back in.
                            h5Context.context.window.decorView.systemUiVisibility = h5Context.context.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                        }
                        "dark" -> {
                            h5Context.context.window.decorView.systemUiVisibility = h5Context.context.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        "hidden" -> {
                            // "hidden" replaces every flag with FULLSCREEN instead of combining
                            // with it, so a light-status-bar flag set earlier is dropped.
                            h5Context.context.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                        }
                    }
                }

                // navBarType is handled apart from statusBarType, so one event may carry both.
                event.params?.getString("navBarType")?.apply {
                    when (this) {
                        "default" -> h5Context.createTitleBar()?.apply {
                            this.visibility = View.VISIBLE
                        }
                        "hidden" -> h5Context.createTitleBar()?.apply {
                            this.visibility = View.GONE
                        }
                    }
                }

            }
            ACTION_UI_TOAST -> {
                event.params?.apply {
                    val message = getString("message")
                    // The type chooses the built-in toast: 0 plain, 1 error, 2 icon font. Any
                    // other value, or a null message, shows nothing.
                    val msgType = getIntValue("type")
                    // a handler provided by the host takes precedence over the built-in toasts
                    if (H5ContainerManager.getWebViewFactory() != null) {
                        // The host handler gets the message and type unfiltered, including a null
                        // message.
                        H5ContainerManager.getWebViewFactory()?.onNotify(message, msgType)
                        return@apply
                    }
                    when (msgType) {
                        0 -> {
                            message?.apply { LuxToast.showToast(this) }
                        }
                        1 -> {
                            message?.apply { LuxToast.showError(this) }
                        }
                        2 -> {
                            message?.apply { LuxToast.showIconFont(this) }
                        }
                    }
                }
            }
            ACTION_UI_DISABLESWIPEBACK -> {
                // Only an H5Activity host can change swipe-back. Any other context gets a response
                // with code -1.
                if (h5Context.context is H5Activity) {
                    (h5Context.context as H5Activity).disableSwipeBack = event.params?.getBoolean("disabled") == true
                    // Unlike the other actions, this one answers the caller in both branches.
                    h5BridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
                } else {
                    h5BridgeContext.sendBridgeResult(event, ResponseData(-1, "", null))
                }
            }
            ACTION_UI_SETOREINTATION -> {
                val orientation = event.params?.getString("orientation")
                // Only "portrait" and "landscape" change requestedOrientation. Other or missing
                // values leave it as it is.
                if (TextUtils.equals(orientation, "portrait")) {

                    h5Context.context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else if (TextUtils.equals(orientation, "landscape")) {

                    h5Context.context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
        AppMethodBeat.o(83568);
    }

    /**
     * this method will initialize the plugin action filter.
     */
    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(83578);
        // These names must match the branches in handleEvent, or the matching events are not
        // delivered to this plugin.
        h5EventFilter.apply {
            addAction(ACTION_UI_ENABLEPULLTOREFRESH)
            addAction(ACTION_UI_REFRESHCOMLPETE)
            addAction(ACTION_UI_DISABLESWIPEBACK)
            addAction(ACTION_UI_SETNAVBARTYPE)
            addAction(ACTION_UI_TOAST)
            addAction(ACTION_UI_SETNAVTYPE)
            addAction(ACTION_UI_SETOREINTATION)
        }
        AppMethodBeat.o(83578);
    }

    /**
     * Multiplies by screen density and adds ±0.5 before truncating, so it rounds half away from
     * zero. For example, 10dp at density 2.75 gives 27.5+0.5=28, and -10dp gives -27.5-0.5=-28.
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        AppMethodBeat.i(83588);
        val scale = context.resources.displayMetrics.density

        return (dipValue * scale + if (dipValue > 0) 0.5f else -0.5f).toInt()
                .apply {
                    AppMethodBeat.o(83588);

                }
    }

    /**
     * Forwards each pull gesture to the page as a "pullToRefresh" event with an empty payload.
     */
    private class PullToRefreshListener(private val h5BridgeContext: H5BridgeContext) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshEvent) {
            AppMethodBeat.i(81696);
            h5BridgeContext.onEvent("pullToRefresh", "")
            // Finishing is requested here as well as through ui_refreshComplete, so ending the
            // refresh does not rely only on the page.
            refreshLayout.finishRefresh(3000)
            AppMethodBeat.o(81696);
        }
    }

    /**
     * Constant names and string values differ. The page must send the string values.
     */
    companion object {
        const val ACTION_UI_DISABLESWIPEBACK = "ui_disableSwipeBack"
        const val ACTION_UI_ENABLEPULLTOREFRESH = "ui_enablePullToRefresh"
        const val ACTION_UI_REFRESHCOMLPETE = "ui_refreshComplete"
        const val ACTION_UI_SETNAVBARTYPE = "ui_setNavbarType"
        const val ACTION_UI_TOAST = "ui_showToast"
        const val ACTION_UI_SETNAVTYPE = "ui_setNavType"
        const val ACTION_UI_SETOREINTATION = "ui_setOrientation"
    }
}
