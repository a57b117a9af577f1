/*
 * Holds the parts of an H5 web container (context, bridge context, page view, web view and custom
 * page) as a FrameLayout and exposes them through read-only getters. The custom page and plugin
 * module may be set only while h5Context is still null; otherwise the setter throws. A touch
 * listener on the web view turns a short press into a click callback. The JsInjectCallback hook
 * records that script injection happened, and a YppWebViewClient is built lazily from the bridge
 * context on first use.
 */
package com.velvatra.android.h5container

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.PluginManager
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.android.h5container.widget.H5WebView
import h5.page.H5BasePage

/**
 * @see H5View 可以打开指定地址的H5页面
 */
class H5PreloadView : FrameLayout, H5BasePage.JsInjectCallback {
    /**
     * Web内容容器
     */
    protected var h5Context: H5Context? = null

    /**
     * Bridge管理者
     */
    protected var h5BridgeContext: H5BridgeContext? = null

    /**
     * 接管View的页面业务类
     */
    protected var pageView: View? = null

    /**
     * WebView封装
     */
    protected var webView: H5WebView? = null

    /**
     * 当前界面加载的URL
     */
    protected var url: String? = null

    /**
     * 本地加载的URL
     */
    protected var localload:String? = null

    /**
     * 本地是否支持onpagecomplete
     */
    var supportPageComplete:Boolean = false
    /**
     * 本地是否支持loadingargs
     */
    var supportLoadingArgs:Boolean = false

    /**
     * 自定义的ViewPage
     */
    protected var h5ViewPage: H5BasePage? = null

    /**
     * Set by setPluginFactory; stays null unless a caller supplies a separate module.
     */
    private var pluginFactory: PluginManager.PluginModule? = null

    /**
     * Becomes true once inject() is called through the JsInjectCallback contract.
     */
    var jsInjected = false

    /**
     * 获取WebView
     */
    val h5WebView: H5WebView?
        get() = webView

    /**
     * 获取Web容器的上下文管理者
     */
    val h5WebContext: H5Context?
        get() = h5Context

    /**
     * 获取bridged管理者
     */
    val bridgeContext: H5BridgeContext?
        get() = h5BridgeContext

    /**
     * Every constructor wraps the empty init() in an AppMethodBeat i/o pair that uses one matching
     * number.
     */
    constructor(context: Context) : super(context) {
        AppMethodBeat.i(85723)
        init()
        AppMethodBeat.o(85723)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(85728)
        init()
        AppMethodBeat.o(85728)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(85737)
        init()
        AppMethodBeat.o(85737)
    }

    fun init() {}

    /**
     * 自定义的viewpage
     * 必须用[h5.page.H5BasePage]的子类
     */
    fun setViewPage(h5ViewPage: H5BasePage?) {
        AppMethodBeat.i(85595)
        this.h5ViewPage = h5ViewPage
        if (h5Context != null) {
            // o is called before the throw so the i/o pair stays balanced on the error path too.
            AppMethodBeat.o(85595)
            throw IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用")
        }
        AppMethodBeat.o(85595)
    }

    /**
     * @param pluginFactory pluginFactory 提供单独的pluginFactory
     */
    fun setPluginFactory(pluginFactory: PluginManager.PluginModule?) {
        AppMethodBeat.i(85601)
        this.pluginFactory = pluginFactory
        if (h5Context != null) {
            AppMethodBeat.o(85601)
            throw IllegalStateException("设置单独的pluginFactory需要在onCreate之前调用")
        }
        AppMethodBeat.o(85601)
    }


    /**
     * 设置点击监听器，在WebView上短按抬起时回调
     */
    fun setOnClickListeaner(listener: OnPreloadClickListener) {
        AppMethodBeat.i(85682)
        // Does nothing if webView is still null, and replaces any touch listener already set on
        // that view.
        webView?.setOnTouchListener(PreloadTouchListener(listener))
        AppMethodBeat.o(85682)
    }

    /**
     * 标记JS已注入
     */
    override fun inject() {
        this.jsInjected = true
    }

    interface OnPreloadClickListener {
        /**
         * 预加载view点击监听器
         *
         */
        fun onPreloadClick()
    }

    class PreloadTouchListener(private val listener: OnPreloadClickListener?) : View.OnTouchListener {
        /**
         * 按下时间
         */
        private var downTime: Long = 0

        /**
         * 最大点击时间
         */
        private val maxClickDuration = 200

        /**
         * A click counts when ACTION_UP follows ACTION_DOWN by under 200 ms. For example, down at
         * 1000 and up at 1150 gives 150 and fires, while up at 1200 gives 200 and does not.
         * Returning false leaves the event unconsumed, so the web view still handles scrolling and
         * touches itself.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            AppMethodBeat.i(69571)
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> downTime = System.currentTimeMillis()
                // If no DOWN has been seen, downTime is 0 and the elapsed time equals the whole
                // clock value, so no click fires; a null event matches neither branch.
                MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - downTime < maxClickDuration) listener?.onPreloadClick()
            }
            AppMethodBeat.o(69571)
            return false
        }
    }
    /**
     * Uses the default synchronized lazy with PreloadClientProvider as initializer; if the
     * initializer throws, nothing is cached and the next access tries again.
     */
    private val yppWebViewClientLazy = lazy(PreloadClientProvider(this))
    private val yppWebViewClient: YppWebViewClient
        get() {
            AppMethodBeat.i(85466)
            val value = yppWebViewClientLazy.value
            AppMethodBeat.o(85466)
            return value
        }


    /**
     * Builds the client from the view's h5BridgeContext, which must be set before the first access
     * or a NullPointerException is thrown.
     */
    private class PreloadClientProvider(private val view: H5PreloadView) : () -> YppWebViewClient {

        override fun invoke(): YppWebViewClient {
            AppMethodBeat.i(80349)
            val webViewClient = createWebViewClient()
            AppMethodBeat.o(80349)
            return webViewClient
        }

        private fun createWebViewClient(): YppWebViewClient {
            AppMethodBeat.i(80355)
            val h5BridgeContext = view.h5BridgeContext ?: throw NullPointerException()
            val worker = YppWebViewClient(h5BridgeContext)
            AppMethodBeat.o(80355)
            return worker
        }

    }

}
