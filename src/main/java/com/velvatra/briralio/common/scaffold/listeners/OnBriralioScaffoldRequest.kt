package com.velvatra.briralio.common.scaffold.listeners

/**
 * Refresh state the scaffold exposes: whether refreshing now and whether pulling is enabled.
 */
interface OnBriralioScaffoldRequest {

    fun isRefreshing(): Boolean
    fun setRefreshing(refreshing: Boolean)
    fun isRefreshable(): Boolean
    fun setRefreshable(refreshable: Boolean)

}
