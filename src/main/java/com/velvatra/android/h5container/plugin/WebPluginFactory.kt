/*
 * Registers the page-level plugins and gives some of them a web view or title bar taken from the
 * manager's context. attach calls createWebView and createTitleBar once each and shares the single
 * web view result with PagePlugin, PageStatusPlugin and PageProgressPlugin.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.PluginManager
import com.velvatra.android.h5container.plugin.page.PagePlugin
import com.velvatra.android.h5container.plugin.page.PageProgressPlugin
import com.velvatra.android.h5container.plugin.ui.UiPlugin
import com.velvatra.android.h5container.pluginext.PageActionPlugin
import com.velvatra.android.h5container.pluginext.PageExtraPlugin

class WebPluginFactory : PluginManager.PluginModule {
    override fun getName(): String  = "h5webPluginFactory"
    override fun attach(manager: PluginManager?) {
        AppMethodBeat.i(73317);
        // Both values are null when manager or its context is null, and the web view is then still
        // passed on as null.
        val webView = manager?.context?.createWebView()
        val titleBar = manager?.context?.createTitleBar()
        manager?.registerPlugin(PagePlugin::class.java, webView)
        manager?.registerPlugin(PageStatusPlugin::class.java, webView)
        // PageLoadPlugin is registered only when a title bar was returned, so a page without one
        // never gets that plugin.
        titleBar?.apply {
            manager?.registerPlugin(PageLoadPlugin::class.java, titleBar)
        }
        manager?.registerPlugin(UiPlugin::class.java, null)
        manager?.registerPlugin(FileChoosePlugin::class.java, null)
        manager?.registerPlugin(InputBoardPlugin::class.java, null)
        manager?.registerPlugin(PageExtraPlugin::class.java, null)
        manager?.registerPlugin(PageActionPlugin::class.java, null)
        manager?.registerPlugin(PageProgressPlugin::class.java, webView)
        AppMethodBeat.o(73317);
    }
}
