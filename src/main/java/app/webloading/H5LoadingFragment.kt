/*
 * Web page fragment that adds its own error view and a Doric-rendered loading panel over the base
 * H5 page. onCreateView keeps the inflater and the viewCard container, which showErrorView later
 * inflates into. The refresh flag chooses that container or stateView as the parent of the error
 * view. The loading panel is built once from a JS bundle loaded asynchronously, with two flags
 * coordinating it: loadingInProgress blocks duplicate loads, and loadingHidden records that
 * hideLoading ran before the panel arrived. Progress updates go to the panel's script once the
 * panel exists.
 */
package app.webloading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.ColorUtils
import themeres.ThemeResourceIds
import h5.page.H5BasePage
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

open class H5LoadingFragment : H5BasePage {

    private var inflater: LayoutInflater? = null
    private var errorView: View? = null
    private var contentContainer: ViewGroup? = null
    private var loadingPanel: DoricPanel? = null
    /**
     * True from the start of a bundle load until onFinish. While it is set, further
     * showCustomLoadingView calls return at once.
     */
    private var loadingInProgress = false
    /**
     * Set by hideLoading and cleared when loading is requested again. A panel that finishes
     * loading after a hide therefore starts out gone, and a failed load then skips the default
     * loading view.
     */
    private var loadingHidden = false
    /**
     * -1 means no custom layout, so getLayoutID falls back to the base layout.
     */
    private var customLayoutId = -1
    private var isRefresh = false

    constructor() : super() {}

    constructor(isRefresh: Boolean) : super(true, isRefresh) {
        this.isRefresh = isRefresh
    }

    //自定义布局
    constructor(isRefresh: Boolean, customLayout: Int) : this(isRefresh) {
        this.customLayoutId = customLayout
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        AppMethodBeat.i(89537)
        // Kept so showErrorView can inflate the error layout later.
        this.inflater = inflater
        var onCreateView = super.onCreateView(inflater, viewGroup, savedInstanceState)
        contentContainer = onCreateView?.findViewById(ThemeResourceIds.ViewIds.viewCard)
        AppMethodBeat.o(89537)
        return onCreateView
    }

    override fun getLayoutID(): Int {
        AppMethodBeat.i(89544)
        val onLayoutID = if (customLayoutId == -1) super.getLayoutID() else customLayoutId
        AppMethodBeat.o(89544)
        return onLayoutID
    }

    override fun showErrorView(): Boolean {
        AppMethodBeat.i(89566)
        // The error view is inflated and attached only on the first call. Later calls reuse it.
        if (errorView == null) {
            if (isRefresh) {
                errorView = inflater?.inflate(ThemeResourceIds.LayoutIds.layoutDialog, contentContainer, false)
                contentContainer?.addView(errorView)
                contentContainer?.visibility = View.VISIBLE
            } else {
                errorView = inflater?.inflate(ThemeResourceIds.LayoutIds.layoutDialog, stateView, false)
                stateView?.addView(errorView)
                stateView?.visibility = View.VISIBLE
            }
        }
        // The retry click shows loading, reloads the web view and hides the error view. The
        // listener is set again on every call, replacing the previous one.
        errorView?.findViewById<View>(ThemeResourceIds.ViewIds.viewPager)?.setOnClickListener {
            showLoading()
            webView?.reload()
            errorView?.setVisibility(View.GONE)
        }
        errorView?.setVisibility(View.VISIBLE)
        // Hiding loading also sets loadingHidden, so a custom loading panel that is still loading
        // stays gone when it arrives.
        hideLoading()
        hideCoreView()
        AppMethodBeat.o(89566)
        return true
    }

    override fun hideErrorView(): Boolean {
        AppMethodBeat.i(89569)
        errorView?.setVisibility(View.GONE)
        AppMethodBeat.o(89569)
        return true
    }

    override fun showCustomLoadingView(iconUrl: String?, title: String?) {
        AppMethodBeat.i(89584)
        if (loadingInProgress) {
            AppMethodBeat.o(89584)
            return
        }
        loadingHidden = false
        // An existing panel is only made visible again. Otherwise its script is loaded, guarded by
        // loadingInProgress.
        if (null == loadingPanel) {
            loadingInProgress = true
            DoricJSLoaderManager.getInstance().loadJSBundle("bundle://BXWebLoadingView_BXWebLoadingView").setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(o: String?) {
                    AppMethodBeat.i(89468)
                    renderPanel(o)
                    AppMethodBeat.o(89468)
                }

                fun renderPanel(js: String?) {
                    AppMethodBeat.i(89465)
                    // A finishing activity gets no panel, and loadingPanel stays null, so a later
                    // call tries the load again.
                    if (activity?.isFinishing == true) {
                        AppMethodBeat.o(89465)
                        return
                    }
                    val initProps = JSONObject()
                    initProps.put("iconUrl", iconUrl)
                    initProps.put("title", title)
                    // Without an activity the panel is not created, and the calls below do
                    // nothing.
                    activity?.let { loadingPanel = DoricPanel(it) }
                    loadingPanel?.config(js, "BXWebLoadingView", initProps.toString())
                    loadingPanel?.setBackgroundColor(ColorUtils.getColor(ThemeResourceIds.ColorIds.colorText))
                    loadingPanel?.setVisibility(if (loadingHidden) View.GONE else View.VISIBLE)
                    stateView?.addView(loadingPanel, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
                    AppMethodBeat.o(89465)
                }

                override fun onError(throwable: Throwable?) {
                    AppMethodBeat.i(89472)
                    // A hide that happens during loading suppresses the fallback to the default
                    // loading view.
                    if (loadingHidden) {
                        AppMethodBeat.o(89472)
                        return
                    }
                    showDefaultLoadingView()
                    AppMethodBeat.o(89472)
                }

                override fun onFinish() {
                    AppMethodBeat.i(89475)
                    // Clearing the guard lets the next showCustomLoadingView call load or show the
                    // panel again.
                    loadingInProgress = false
                    AppMethodBeat.o(89475)
                }
            })
        } else {
            loadingPanel?.setVisibility(View.VISIBLE)
        }
        AppMethodBeat.o(89584)
    }

    override fun hideLoading(): Boolean {
        AppMethodBeat.i(89589)
        loadingHidden = true
        loadingPanel?.setVisibility(View.GONE)
        var hideLoading = super.hideLoading()
        AppMethodBeat.o(89589)
        return hideLoading
    }

    override fun updateProgressValue(progresValue: Float?) {
        AppMethodBeat.i(89593)
        // The progress is truncated to an int and sent as a string, so 42.7 becomes "42". A null
        // value sends "null", and a missing panel means no call is made.
        loadingPanel?.doricContext?.callEntity("setProgress", progresValue?.toInt().toString())
        AppMethodBeat.o(89593)
    }
}
