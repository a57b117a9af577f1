/*
 * Base activity that builds its screen in a fixed onCreate sequence. When needToolBar() or
 * needStateLayout() is true, it wraps the subclass layout inside a header view from
 * initBaseContentView so the content sits in stateContainer. Every setContentView and
 * addContentView overload either takes this wrapper path or falls through to the plain
 * AppCompatActivity call. The show methods switch stateContainer between named states through
 * showStatus, and the composite disposable lives until onDestroy.
 */
package com.velvatra.lux.base

import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import butterknife.ButterKnife
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.utils.StatusBarHelper
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.disposables.CompositeDisposable
import state.ContentState
import state.StateData
import stateview.BaseLoadingState
import stateview.BaseNetErrorState
import stateview.BaseStateView

abstract class BaseActivity : AppCompatActivity(), ToolbarStateHost {

    companion object {
        /**
         * Runs once, when the class is first initialized, so the AppCompat vector-from-resources
         * flag is set before any subclass inflates a layout.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    protected val TAG: String = javaClass.simpleName
    /**
     * Created in init and disposed in onDestroy; after dispose, anything added to it is disposed
     * immediately, so subscriptions must be added before the activity is destroyed.
     */
    final override val mCompositeDisposable: CompositeDisposable

    /**
     * 基础 View
     */
    override var stateContainer: StateLayout? = null
    override var luxToolbar: LuxToolbar? = null

    /**
     * Holds the action mode between onActionModeStarted and onActionModeFinished, so onPause can
     * close one that is still open.
     */
    private var actionMode: ActionMode? = null

    init {
        mCompositeDisposable = CompositeDisposable()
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

    /**
     * Defaults to needToolBar(), which is false here, so a subclass that enables the toolbar also
     * goes full screen unless it overrides this.
     */
    protected open fun needFullScreen(): Boolean {
        return needToolBar()
    }

    protected open fun statusBarLightModel(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read up front but only handed to initExtra after createViewModel, so the view
        // model already exists when initExtra runs.
        val extras = intent.extras
        // Window and status bar flags are applied before setContentView, so they are in place
        // before any content is inflated.
        initWindow()
        setContentView(getLayoutId())
        // Binding must follow setContentView, because ButterKnife looks up views in the inflated
        // hierarchy, including the wrapper when one is used.
        ButterKnife.bind(this)
        createViewModel()
        if (extras != null) {
            initExtra(extras)
        }
        initFragment(savedInstanceState)
        // initToolbar, initView and initViewModel run last, once views, fragments and extras are
        // in place.
        initToolbar()
        initView()
        initViewModel()
    }

    protected open fun initWindow() {
        //设置状态栏、沉浸式
        if (needFullScreen()) {
            StatusBarHelper.setFullScreen(this)
        }
        //设置状态栏
        if (statusBarLightModel()) {
            StatusBarHelper.setLightStatusBar(this)
        } else {
            StatusBarHelper.setDarkStatusBar(this)
        }
    }

    protected open fun initFragment(bundle: Bundle?) {}

    override fun onPause() {
        super.onPause()
        // Finishes any action mode still open when the activity leaves the foreground.
        endActionMode()
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        super.onActionModeStarted(mode)
        actionMode = mode
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        super.onActionModeFinished(mode)
        actionMode = null
    }

    override fun onDestroy() {

        mCompositeDisposable.dispose()

        super.onDestroy()
    }

    private fun endActionMode() {
        if (actionMode != null) {
            actionMode?.finish()
        }
    }

    /**
     * 拦截返回键
     */
    override fun onBackPressed() {
        // When the fragment state is already saved, the activity closes itself, with the exit
        // transition on API 21 and above. Otherwise the default back handling runs.
        val isPopFrom = supportFragmentManager.isStateSaved
        if (isPopFrom) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition()
            } else {
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 设置布局
     *
     * @param layoutResIdID 布局ID
     */
    override fun setContentView(layoutResIdID: Int) {
        // Example: needToolBar() false and needStateLayout() true still takes this branch, so the
        // layout ends up inside stateContainer rather than as the window's root.
        if (needToolBar() || needStateLayout()) { //如果需要 Toolbar，那么添加多一层
            val inflater = this.layoutInflater
            val headerView = initBaseContentView(inflater, null)
            // stateContainer is passed as parent only so the child gets its layout params;
            // attachToRoot is false because the child is added as a ContentState instead.
            val childView = layoutInflater
                .inflate(layoutResIdID, stateContainer, false)
            //设置自状态
            //设置根布局
            stateContainer?.addState(ContentState(childView))
            // "CoreState" is the same key showNormal() uses with no argument, so the content is
            // shown from the start.
            stateContainer?.showState("CoreState")
            super.setContentView(headerView)
        } else {
            super.setContentView(layoutResIdID)
        }
    }

    /**
     * 设置 ContentView
     *
     * @param view 你填入的 View
     */
    override fun setContentView(view: View?) {
        // A null view is ignored, leaving the current content in place.
        if (view == null) {
            return
        }

        if (!needToolBar() && !needStateLayout()) { //如果需要 Toolbar，那么添加多一层
            super.setContentView(view)
        } else {
            val inflater = this.layoutInflater
            val headerView = initBaseContentView(inflater, null)

            // Safe call: if stateContainer is still null after initBaseContentView, the passed
            // view is not attached anywhere.
            stateContainer?.addView(view)
            super.setContentView(headerView)
        }
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return

        if (!needToolBar() && !needStateLayout()) { //如果需要 Toolbar，那么添加多一层
            super.setContentView(view, params)
        } else {
            val inflater = this.layoutInflater
            val headerView = initBaseContentView(inflater, null)
            stateContainer?.addView(view, params)
            super.setContentView(headerView)
        }
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        // Three cases: no wrapper needed; wrapper not built yet, so build it and then add; or
        // wrapper already present, so add to stateContainer only and keep the current content.
        if (!needToolBar() && !needStateLayout()) { //如果需要 Toolbar，那么添加多一层
            super.addContentView(view, params)
        } else if (stateContainer == null) {
            val inflater = this.layoutInflater
            val headerView = initBaseContentView(inflater, null)
            stateContainer?.addView(view, params)
            super.setContentView(headerView)
        } else {
            stateContainer?.addView(view, params)
        }
    }

    @JvmOverloads
    open fun showLoading(params: BaseLoadingState.BaseLoadingStateParams? = null) {
        // A null argument maps to a fixed state key, e.g. showLoading() calls
        // showStatus("LuxLoadingState"); otherwise the params go to the matching showStatus
        // overload. @JvmOverloads gives Java callers the no-argument form.
        if (params == null) {
            showStatus("LuxLoadingState")
        } else {
            showStatus(params)
        }
    }

    @JvmOverloads
    open fun showNormal(stateData: StateData? = null) {
        if (stateData == null) {
            showStatus("CoreState")
        } else {
            showStatus(stateData)
        }
    }

    @JvmOverloads
    open fun showEmpty(params: BaseStateView.BaseStateParams? = null) {
        if (params == null) {
            showStatus("LuxEmptyState")
        } else {
            showStatus(params)
        }
    }

    @JvmOverloads
    open fun showError(params: BaseNetErrorState.BaseNetErrorStateParams? = null) {
        if (params == null) {
            showStatus("LuxNetErrorState")
        } else {
            showStatus(params)
        }
    }

}
