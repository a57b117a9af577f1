package com.velvatra.briralio.common.scaffold.listeners

/**
 * Refresh state the scaffold exposes: whether refreshing now and whether pulling is enabled.
 */
interface OnBriralioScaffoldRequest {

    var isRefreshing: Boolean
    var isRefreshable: Boolean

}
