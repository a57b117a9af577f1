/*
 * Base fragment that inflates getLayoutId() directly or, when a toolbar or state layout is needed,
 * into stateContainer under a header view from initBaseContentView. Set-up is spread over the
 * lifecycle: arguments in onCreate, toolbar and views in onViewCreated, and the view model in
 * onActivityCreated. Each lifecycle and visibility callback is reported to AutoTrackerHelper. View
 * lookups are cached and the disposables are cleared when the view is destroyed, so both start
 * over with a recreated view.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import autotrack.AutoTrackerHelper
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.disposables.CompositeDisposable
import state.StateData
import stateview.BaseLoadingState
import stateview.BaseNetErrorState
import stateview.BaseStateView

abstract class BaseFragment : Fragment(), ToolbarStateHost {


    /**
     * 基础 View
     */
    override var stateContainer: StateLayout? = null
    override var luxToolbar: LuxToolbar? = null
    /**
     * 记录 View 的缓存
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * 日志 TAG
     */
    protected val logTag: String

    private val compositeDisposable = CompositeDisposable()
    override val mCompositeDisposable: CompositeDisposable
        get() = compositeDisposable

    init {
        logTag = javaClass.simpleName
    }

    /**
     * 获取资源布局ID
     *
     * @return 布局ID
     */
    protected abstract fun getLayoutId(): Int

    override fun needToolBar() = false

    override fun setToolBarOverlay(isOverlay: Boolean) {
        applyContentTopMargin(isOverlay)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is reported before super.onCreate, unlike the other tracked hooks, which report
        // after super.
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // createViewModel runs before initExtra, so the view model exists when the arguments are
        // read; initExtra is skipped when no arguments were set.
        createViewModel()
        // 获取穿进来的 bundle
        if (bundle != null) {
            initExtra(bundle)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val contentView: View?
        if (!needToolBar() && !needStateLayout()) {
            contentView = inflater.inflate(getLayoutId(), container, false)

        } else {
            val headerView = initBaseContentView(inflater, container)
            // With a non-null root, inflate attaches the layout to stateContainer itself; the
            // header view, not the layout, is returned as the fragment's view.
            inflater.inflate(getLayoutId(), stateContainer)
            stateContainer?.showState("CoreState")
            contentView = headerView
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initViewModel waits until the activity is created, after initView has already run in
        // onViewCreated.
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear(), unlike the activity's dispose(), leaves the composite usable for subscriptions
        // made after the view is recreated.
        mCompositeDisposable.clear()
        clearFindViewByIdCache()
    }

    open fun showLoading(params: BaseLoadingState.BaseLoadingStateParams? = null) {
        if (params == null) {
            showStatus("LuxLoadingState")
        } else {
            showStatus(params)
        }
    }

    open fun showNormal(stateData: StateData? = null) {
        if (stateData == null) {
            showStatus("CoreState")
        } else {
            showStatus(stateData)
        }
    }

    open fun showEmpty(params: BaseStateView.BaseStateParams? = null) {
        if (params == null) {
            showStatus("LuxEmptyState")
        } else {
            showStatus(params)
        }
    }

    open fun showError(params: BaseNetErrorState.BaseNetErrorStateParams? = null) {
        if (params == null) {
            showStatus("LuxNetErrorState")
        } else {
            showStatus(params)
        }
    }

    /**
     * 交给宿主 Activity 处理返回键
     */
    open fun handleBackPress() {
        // Does nothing when the fragment is not attached, because activity is then null.
        activity?.onBackPressed()
    }

    open fun <T : View> findCachedViewById(id: Int): T? {

        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A hit is returned from the map; a miss is looked up in the current view and cached only
        // if found, so absent ids are searched again on each call and return null when there is no
        // view.
        return viewCache!![id] as T?
                ?: (view?.findViewById<T>(id))?.also { viewCache!![id] = it }
    }

    open fun clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AutoTrackerHelper.trackFragmentDestroy(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        AutoTrackerHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        AutoTrackerHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
