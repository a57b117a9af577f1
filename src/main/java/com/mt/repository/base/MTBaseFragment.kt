package com.mt.repository.base

import com.velvatra.lux.base.BaseFragment

/**
 * Common base for the app's fragments; onDestroyView only delegates to the superclass.
 */
abstract class MTBaseFragment : BaseFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
