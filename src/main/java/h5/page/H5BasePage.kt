/*
 * Builds and drives the view of an H5 page shown inside an activity. onCreate stores the activity
 * and arguments and reads the nav-bar and custom-loading options from them. createView then
 * inflates the layout, creates the web view, and places it either inside a pull-to-refresh
 * container or directly in the state frame. showLoading, showCoreView and hideLoading switch that
 * frame between a loading overlay and the web view (coreView), while open hooks let subclasses
 * supply error views, custom loading and JS bridge events. onCreate must run before createView,
 * because inflation and the loading options depend on what it stores.
 */
package h5.page

import android.app.Activity
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.android.h5container.widget.H5TitleBar
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.refresh.layout.SmartRefreshLayout

import org.apache.commons.lang3.exception.ExceptionUtils

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

import com.github.penfeizhou.animation.apng.APNGDrawable
import com.velvatra.lux.utils.ColorUtils as ResourceUtils
import resources.AppResources.ButtonIds
import resources.AppResources.Colors
import resources.AppResources.Drawables
import resources.AppResources.Layout2
import refresh.AdRequester

@Suppress("DEPRECATION")
/**
 * isHalf 为true时显示半屏页面
 * isRefresh 为true时显示下拉刷新功能
 */
open class H5BasePage(private val isHalf: Boolean = false, private val isRefresh: Boolean = true) {
    /**
     * The value -1 means no custom layout, so showDefaultLoadingView inflates the built-in loading
     * layout with its image and Doric panel.
     */
    open var loadingViewResId: Int = -1
    open var loadingView: View? = null
    open var webView: H5WebView? = null
    open var activity: Activity? = null
    /**
     * The view toggled by showCoreView and hideCoreView; onCreateView sets it to webView in both
     * branches.
     */
    var coreView: View? = null
    open var stateView: FrameLayout? = null
    open var isPageComplete = false

    /**
     * Only the default 1f selects the default loading view. Any other value parsed from
     * _loadingArgs_ makes showLoading call showCustomLoadingView, and this includes 0f when the
     * rate is unparseable.
     */
    var rate = 1f
    private var h5HidedNavBar = false
    private var h5TitleBar: H5TitleBar? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var arguments: Bundle? = null
    private var doricPanel: DoricPanel? = null
    private var animationDrawable: Animatable? = null
    /**
     * Filled from the loading args together with text, and passed to showCustomLoadingView.
     */
    private var icon = ""
    private var text = ""

    companion object {
        /**
         * Intent float extra. A value below 1 scales pageView's height after the first layout,
         * e.g. 0.6 on a 2000 px measured height gives 1200 px.
         */
        const val CUSTOM_HEIGHT_KEY = "CUSTOM_HEIGHT"
    }

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pageView: View

    /**
     * The arguments are stored before h5HidedNavBar and getCustomLoadingInfo run, because both
     * read them.
     */
    fun onCreate(activity: Activity?, arguments: Bundle?) {
        this.activity = activity
        this.arguments = arguments
        h5HidedNavBar = h5HidedNavBar()
        getCustomLoadingInfo()
    }

    open fun getLayoutID(): Int {
        return Layout2.pageLayout
    }

    open fun createView(viewGroup: ViewGroup?): View {
        val layoutInflater = LayoutInflater.from(activity)
        // The layout is inflated with the activity's context, so onCreate must already have set
        // activity.
        return onCreateView(layoutInflater, viewGroup, null)
    }

    open fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the caller is responsible for adding the returned view to a
        // parent.
        pageView = inflater.inflate(getLayoutID(), viewGroup, false)
        //显示加载视图、承载webView
        stateView = pageView.findViewById(ButtonIds.stateLayout)

        h5TitleBar = pageView.findViewById(ButtonIds.titleBar)
        h5TitleBar?.visibility = if (isHalf) View.GONE else View.VISIBLE

        try {
            webView = H5WebView(activity)
        } catch (e: Exception) {
            Soraka.logError(
                "WEB_CONTAINER",
                "WEBVIEW_INITIAL_FAILURE",
                "webview初始化失败",
                ExceptionUtils.getStackTrace(e))
            // The failure is logged and then rethrown, so page creation fails instead of
            // continuing without a web view.
            throw e
        }
        refreshLayout = pageView.findViewById(ButtonIds.refreshLayout)
        if (isRefresh) {
            refreshLayout?.visibility = View.VISIBLE
            refreshLayout?.findViewById<FrameLayout?>(ButtonIds.webContainer)?.also {
                webView?.also { web ->
                    it.addView(web)
                }
            }
            // Load-more is turned off here and also refused by the boundary decider below.
            refreshLayout?.setEnableLoadMore(false)
            coreView = webView
            // Pull-to-refresh is allowed only while the web view is scrolled to the top (scrollY
            // <= 0). A null webView counts as 0, so refresh is allowed then.
            refreshLayout?.setScrollBoundaryDecider(object : AdRequester {
                override fun canRefresh(child: View?): Boolean {
                    return if ((webView?.scrollY ?: 0) <= 0) true else false
                }

                override fun canLoadMore(child: View?): Boolean {
                    return false
                }
            })
        } else {
            // Without refresh, the web view goes straight into the state frame, gets the
            // background color, and the refresh layout is hidden.
            webView?.also {
                stateView?.addView(it)
            }
            webView?.setBackgroundColor(ResourceUtils.getColor(Colors.background))
            coreView = webView
            refreshLayout?.visibility = View.GONE
        }

        val customParams: Float? = activity?.intent?.getFloatExtra(CUSTOM_HEIGHT_KEY, 1f)
        pageView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so the resize happens once. Otherwise, setting
                // the layout params triggers another layout and the height would shrink again each
                // pass.
                pageView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                if ((customParams ?: 0f) < 1f) {
                    val measuredHeight = pageView.measuredHeight
                    // This requires pageView to sit in a FrameLayout parent; any other layout
                    // params type throws ClassCastException.
                    val params: FrameLayout.LayoutParams =
                        pageView.layoutParams as FrameLayout.LayoutParams
                    params.height = (measuredHeight * (customParams ?: 0f)).toInt()
                    pageView.layoutParams = params
                }
            }
        })
        return pageView
    }

    open fun onDestroyView() {
        webView?.destroy()
    }

    /**
     * Shows the web view and clears both overlays; it always returns true.
     */
    fun showCoreView(): Boolean {
        coreView?.visibility = View.VISIBLE
        hideErrorView()
        hideLoading()
        return true
    }

    fun hideCoreView(): Boolean {
        coreView?.visibility = View.GONE
        return true
    }

    open fun updateProgressValue(progresValue: Float?) {
        Log.d("ProgressValue", "$progresValue")
    }

    /**
     * The base page has no error view and returns false; subclasses override this together with
     * hideErrorView and isErrorViewVisible.
     */
    open fun showErrorView(): Boolean {
        return false
    }

    open fun hideErrorView(): Boolean {
        return false
    }

    open fun showDefaultLoadingView() {
        // This stays null when loadingViewResId supplies a custom layout, so the drawable and size
        // steps below have no effect.
        var loadingImage: ImageView? = null
        loadingView = activity?.let {
            if (loadingViewResId != -1) {
                LayoutInflater.from(it).inflate(loadingViewResId, stateView, false)
            } else {
                LayoutInflater.from(it).inflate(Layout2.loadingLayout, stateView, false).also { view ->
                    loadingImage = view.findViewById(ButtonIds.loadingImage)
                    doricPanel = view.findViewById(ButtonIds.doricPanel)
                    showDoricSkeletonKey()
                }
            }
        }
        loadingView?.also {
            stateView?.addView(it)
        }
        // The loading drawable is chosen in order. A versionCode other than -1 is used as a
        // drawable id and kept only if it is an AnimationDrawable. Otherwise a non-empty
        // versionName loads an APNG asset of that name. Otherwise the built-in loading drawable is
        // used.
        animationDrawable = if (H5ContainerManager.getVersionCode() != -1) {
            ResourceUtils.getDrawable(H5ContainerManager.getVersionCode()) as? AnimationDrawable
        } else if (!H5ContainerManager.getVersionName().isNullOrEmpty()) {
            activity?.let { APNGDrawable.fromAsset(it, H5ContainerManager.getVersionName()) }
        } else {
            ResourceUtils.getDrawable(Drawables.loading) as? Animatable
        }
        // Both values must be positive to be applied as the image's width and height in pixels,
        // e.g. 120 and 80.
        if ( H5ContainerManager.getVersionMajor() > 0 &&  H5ContainerManager.getVersionMinor() > 0) {
            loadingImage?.layoutParams?.width =  H5ContainerManager.getVersionMajor()
            loadingImage?.layoutParams?.height = H5ContainerManager.getVersionMinor()
        }
        // If animationDrawable is not a Drawable, the cast yields null and the image is cleared.
        loadingImage?.setImageDrawable(if (animationDrawable is Drawable) animationDrawable as? Drawable else animationDrawable as? Drawable)
        loadingView?.visibility = View.VISIBLE
        // AnimationDrawable.start is ignored while the animation is running, so stopping it first
        // makes it restart from the first frame.
        animationDrawable?.stop()
        animationDrawable?.start()
    }

    private fun showDoricSkeletonKey() {
        if (arguments?.containsKey("skeletonKey") == true) {
            val customParams = arguments?.getString("skeletonKey", "")
            val bundle = "bundle://$customParams"
            val panelKey = customParams
            DoricJSLoaderManager.getInstance().loadJSBundle(bundle).setCallback(object : AsyncResult.Callback<String> {
                private fun configPanel(source: String?) {
                    doricPanel?.config(source, panelKey, null)
                }

                override fun onError(throwable: Throwable?) {
                }

                override fun onResult(result: String?) {
                    configPanel(result)
                }

                override fun onFinish() {
                }
            })
        }
    }

    /**
     * The loading view is chosen by rate, the title bar is adjusted, and then the web view and
     * error view are hidden, so only the loading overlay remains.
     */
    open fun showLoading(): Boolean {
        if (rate != 1f) {
            showCustomLoadingView(icon, text)
        } else {
            showDefaultLoadingView()
        }
        titleBar?.setRightButtonVisible(false)
        // The bar is hidden only when the URL or arguments asked for it and the subclass does not
        // force the nav bar during loading.
        if (h5HidedNavBar && !isShowLoadingNavBar()) {
            titleBar?.visibility = View.GONE
            titleBar?.setCloseButtonVisible(false)
            titleBar?.toolbar?.setLineVisible(false)
        } else {
            titleBar?.visibility = View.VISIBLE
        }
        hideCoreView()
        hideErrorView()
        return true
    }

    open fun hideLoading(): Boolean {
        // This acts only while the loading view is visible, so repeated calls do not restart the
        // fade or call onActivityDestroy on the skeleton panel twice.
        loadingView?.takeIf { it.visibility == View.VISIBLE }?.run {
            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.duration = 300
            loadingView?.startAnimation(alphaAnimation)
            loadingView?.visibility = View.GONE
            doricPanel?.onActivityDestroy()
        }
        return true
    }

    open fun showCustomLoadingView(icon: String?, text: String?) {}

    /**
     * For example, "p?_loadingArgs_=icon%3Da%26rate%3D0.5" loses "_loadingArgs_=" and decodes to
     * "p?icon=a&rate=0.5", which is then handed to getCustomLoadingParams.
     */
    private fun getCustomLoadingInfo() {
        val item = arguments?.getString("url") ?: ""
        if (!item.contains("_loadingArgs_", ignoreCase = true)) return
        val itemExtra = Uri.decode(item.replace("_loadingArgs_=", ""))
        val bundle = getCustomLoadingParams(itemExtra)
        if (bundle.containsKey("icon")) {
            icon = bundle.getString("icon", "")
        }
        if (bundle.containsKey("rate")) {
            // A rate that is not a number (or is empty) counts as the default 0.0.
            rate = bundle.getString("rate", "0.0").toFloatOrNull() ?: 0f
        }
        if (bundle.containsKey("text")) {
            text = bundle.getString("text", "")
        }
    }

    /**
     * Everything from the last '#' is cut off before parsing, e.g. "a=1&b=2#top" becomes
     * "a=1&b=2".
     */
    private fun getCustomLoadingParams(param: String): Bundle {
        var paramNew = param
        val indexPs: Int = paramNew.lastIndexOf("#")
        if (indexPs >= 0) {
            paramNew = paramNew.substring(0, indexPs)
        }
        return H5CommonUtil.getUrlParams(paramNew)
    }

    /**
     * 判断是否隐藏导航栏
     */
    private fun h5HidedNavBar(): Boolean {
        var h5HidedNavBar: String? = ""
        val url = (arguments?.getString("url")).toString()
        // An explicit yppHideNavBar argument takes precedence over the same parameter in the URL.
        if (arguments?.containsKey("yppHideNavBar") == true) {
            h5HidedNavBar = arguments?.getString("yppHideNavBar")
        } else {
            try {
                h5HidedNavBar =
                    H5CommonUtil.getUrlParams(url).takeIf { it.containsKey("yppHideNavBar") }
                        ?.getString("yppHideNavBar") ?: ""
            } catch (throwable: Throwable) {
                // A parse failure is only printed, so the value stays empty and the nav bar is
                // treated as not hidden.
                throwable.printStackTrace()
            }
        }
        // Only the exact string "1" hides the nav bar; null, "" or "true" do not.
        return TextUtils.equals("1", h5HidedNavBar)
    }

    /**
     * Returns null on a half page even though the bar view was found, so callers treat half pages
     * as having no title bar.
     */
    val titleBar: H5TitleBar? get() = if (isHalf) null else h5TitleBar

    open fun isErrorViewVisible(): Boolean {
        return false
    }

    open fun isShowLoadingNavBar(): Boolean {
        return false
    }

    /**
     * Empty hook that subclasses can override to react to the JS bridge being loaded.
     */
    open fun jsBridgeLoaded() {

    }
    
    open var jsInject: JsInjectCallback? = null

    interface JsInjectCallback {
        fun inject()
    }
}
