package com.elralix.ui.base

import com.velvatra.lux.base.BaseFragment

/**
 * A fragment of a page that shows the signed-in user: once its views exist it runs initViews, then
 * loadUserInfo (what is known locally); while refreshing is enabled (the host turns it on when the
 * page shows), refreshIfStale asks the server again.
 */
abstract class BaseUiFragment : BaseFragment() {
    private var refreshEnabled = false

    override fun initView() {
        super.initView()
        initViews()
        loadUserInfo()
    }

    open fun initViews() {
    }

    open fun loadUserInfo() {
    }

    open fun refreshIfStale() {
    }

    /** Turning refreshing on refreshes at once. */
    fun setRefreshEnabled(enabled: Boolean) {
        val wasEnabled = refreshEnabled
        refreshEnabled = enabled
        if (enabled && !wasEnabled) {
            refreshIfStale()
        }
    }
}
