/*
 * Defines the shared contract for screens that use a toolbar above a state layout. Implementors
 * supply the state container, toolbar, disposable set and the toolbar decisions, and the interface
 * provides default wiring and empty hooks. createContentView inflates the base frame and fills
 * both view properties. initBaseContentView then registers the loading, empty and network-error
 * states. The showStatus overloads switch states only once the container has been set.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.widget.toolbar.LuxToolbar
import resources.AppResources
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import state.StateData
import ui.state.EmptyState
import ui.state.LoadingState
import ui.state.NetErrorState

interface ToolbarStateHost {
    var stateContainer: StateLayout?
    var luxToolbar: LuxToolbar?
    val mCompositeDisposable: CompositeDisposable
    fun needToolBar(): Boolean
    fun setToolBarOverlay(isOverlay: Boolean)

    fun <T : AndroidViewModel> createViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T {
        // ViewModelProvider returns the instance already stored for this owner and class, or
        // creates one, so repeated calls share one model.
        return ViewModelProvider(owner).get(clazz)
    }

    fun onReceiveBundle(bundle: Bundle) {

    }

    fun addDisposable(disposable: Disposable?) {
        // A null disposable is ignored; others go to mCompositeDisposable.
        disposable?.let { mCompositeDisposable.add(disposable) }
    }

    fun register(disposable: Disposable?) {
        // Another name for addDisposable.
        addDisposable(disposable)
    }

    fun needStateLayout(): Boolean = false

    fun createViewModel() {
    }

    fun initExtra(bundle: Bundle) {
    }

    fun initToolbar() {
    }

    fun initView() {
    }

    fun initViewModel() {
    }

    /** The base frame (toolbar over a state layout) with the lux default states added. */
    fun initBaseContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Must come before the addState calls, because it is what sets stateContainer; otherwise
        // they would be skipped. Each call registers the three states again.
        val view = createContentView(inflater, container)
        stateContainer?.addState(LoadingState())
        stateContainer?.addState(EmptyState())
        stateContainer?.addState(NetErrorState())
        return view
    }

    fun isBackEnabled() = true
    fun isToolbarNeeded() = needToolBar()
    fun onPageInit() {

    }

    fun onPageShow() {

    }

    fun onPageHide() {

    }

    fun onPageRelease() {

    }

    fun createContentView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        // Inflated with the container for layout params but not attached to it; the caller
        // attaches the result.
        val resultView = inflater.inflate(AppResources.Layout2.baseContent, container, false) as ViewGroup
        stateContainer = resultView.findViewById(AppResources.Id.stateContainer)
        luxToolbar = resultView.findViewById(AppResources.Id.luxToolbar)
        if (needToolBar()) {
            luxToolbar?.visibility = View.VISIBLE
            // Passes false, so content sits below the toolbar; what that does depends on the
            // implementor's setToolBarOverlay.
            setToolBarOverlay(false)
        } else {
            luxToolbar?.visibility = View.GONE
        }
        return resultView
    }

    /**
     * 工具栏不覆盖内容时，内容区顶部留出工具栏高度
     */
    fun applyContentTopMargin(isOverlay: Boolean) {
        // If the container has no layout params, new full-size FrameLayout params are used.
        val params = stateContainer?.layoutParams as ViewGroup.MarginLayoutParams?
            ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // For example, a toolbar height of 56 gives a top margin of 56 when not overlaid and 0
        // when overlaid; a missing toolbar gives 0.
        params.topMargin = if (isOverlay) 0 else (luxToolbar?.toolbarHeight ?: 0)
        stateContainer?.layoutParams = params
    }

    fun showStatus(stateProperty: String) {
        // The string overload selects a state by its key.
        showStateByKey(stateProperty)
    }

    fun showStatus(stateProperty: StateData) {
        stateContainer?.showState(stateProperty)
    }

    fun showStateByKey(stateProperty: String) {
        stateContainer?.showStateByKey(stateProperty)
    }
}
