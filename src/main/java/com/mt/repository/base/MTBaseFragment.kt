package com.mt.repository.base

import android.os.Bundle
import android.view.View
import com.velvatra.lux.base.BaseFragment

/**
 * Common base for the app's fragments. onViewReady runs once the view exists; onLazyShow runs when
 * the fragment comes into sight (resumed and not hidden) and onLazyHide when it leaves it, once
 * each per change, so tab pages can start and stop their work with visibility.
 */
abstract class MTBaseFragment : BaseFragment() {

    private var lazyShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            lazyShow()
        }
    }

    override fun onPause() {
        super.onPause()
        lazyHide()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            lazyHide()
        } else if (isResumed) {
            lazyShow()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun onViewReady() {
    }

    open fun onLazyShow() {
    }

    open fun onLazyHide() {
    }

    private fun lazyShow() {
        if (!lazyShown) {
            lazyShown = true
            onLazyShow()
        }
    }

    private fun lazyHide() {
        if (lazyShown) {
            lazyShown = false
            onLazyHide()
        }
    }
}
