/*
 * Holds the same H5 container parts as H5PreloadView in a FrameLayout and exposes them through
 * read-only getters. It has no local URL, support flags, injection callback or lazily built
 * client. The custom page and plugin module may only be set while h5Context is null, and a touch
 * listener on the web view reports short presses as clicks through OnViewClickListener.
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
import com.velvatra.android.h5container.widget.H5WebView
import h5.page.H5BasePage

/**
 * 可以打开指定地址的H5页面
 */
class H5View : FrameLayout {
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
     * 自定义的ViewPage
     */
    protected var h5ViewPage: H5BasePage? = null

    /**
     * Set by setPluginFactory; stays null unless a caller supplies a separate module.
     */
    private var pluginFactory: PluginManager.PluginModule? = null

    /**
     * Starts false, and this class has no callback that sets it, so it changes only when a caller
     * assigns it.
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
     * Each constructor wraps the empty init() in an AppMethodBeat i/o pair with one matching
     * number.
     */
    constructor(context: Context) : super(context) {
        AppMethodBeat.i(84510)
        init()
        AppMethodBeat.o(84510)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(84514)
        init()
        AppMethodBeat.o(84514)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(84518)
        init()
        AppMethodBeat.o(84518)
    }

    fun init() {}

    /**
     * 自定义的viewpage
     * 必须用[h5.page.H5BasePage]的子类
     */
    fun setViewPage(h5ViewPage: H5BasePage?) {
        AppMethodBeat.i(84350)
        this.h5ViewPage = h5ViewPage
        if (h5Context != null) {
            // o runs before the exception so tracing stays paired when the call is rejected.
            AppMethodBeat.o(84350)
            throw IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用")
        }
        AppMethodBeat.o(84350)
    }

    /**
     * @param pluginFactory pluginFactory 提供单独的pluginFactory
     */
    fun setPluginFactory(pluginFactory: PluginManager.PluginModule?) {
        AppMethodBeat.i(84369)
        this.pluginFactory = pluginFactory
        if (h5Context != null) {
            AppMethodBeat.o(84369)
            throw IllegalStateException("设置单独的pluginFactory需要在onCreate之前调用")
        }
        AppMethodBeat.o(84369)
    }

    /**
     * 设置点击监听器，在WebView上短按抬起时回调
     */
    fun setOnClickListeaner(listener: OnViewClickListener) {
        AppMethodBeat.i(84462)
        // Silently skipped while webView is null, and overrides any touch listener already on it.
        webView?.setOnTouchListener(ViewTouchListener(listener))
        AppMethodBeat.o(84462)
    }

    interface OnViewClickListener {
        /**
         * view点击监听器
         *
         */
        fun onViewClick()
    }

    class ViewTouchListener(private val listener: OnViewClickListener?) : View.OnTouchListener {
        /**
         * 按下时间
         */
        private var downTime: Long = 0

        /**
         * 最大点击时间
         */
        private val maxClickDuration = 200

        /**
         * A press counts as a click only when UP comes less than 200 ms after DOWN. For example,
         * 1000 to 1199 fires but 1000 to 1200 does not. Returning false lets the web view keep
         * receiving every touch event.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            AppMethodBeat.i(81960)
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> downTime = System.currentTimeMillis()
                // Without a preceding DOWN, downTime is 0, so the difference is the full clock
                // value and no click is reported.
                MotionEvent.ACTION_UP -> if (System.currentTimeMillis() - downTime < maxClickDuration) listener?.onViewClick()
            }
            AppMethodBeat.o(81960)
            return false
        }
    }
}
