package com.bx.core.base

import android.os.Bundle
import android.view.View
import com.velvatra.lux.base.BaseFragment as LuxBaseFragment
import com.velvatra.lux.utils.StatusBarHelper

/**
 * Fragment base of the bx screens: the lux base (layout, toolbar, initView) plus the steps these
 * screens hook into. initArguments gets the arguments in onCreate; setupViews then initData run
 * once the view exists, after initView.
 */
abstract class BaseFragment : LuxBaseFragment() {

    override fun initExtra(bundle: Bundle) {
        initArguments(bundle)
    }

    open fun initArguments(bundle: Bundle) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useTransparentStatus()) {
            activity?.let { StatusBarHelper.translucentStatusBar(it) }
        }
        setupViews()
        initData()
    }

    open fun setupViews() {
    }

    open fun initData() {
    }

    /**
     * True draws the page under a transparent status bar.
     */
    open fun useTransparentStatus(): Boolean = false

    open fun findViewById(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {
    }

    /**
     * Hook for a page that is leaving; the screen itself decides how it closes.
     */
    open fun closePage() {
    }
}
