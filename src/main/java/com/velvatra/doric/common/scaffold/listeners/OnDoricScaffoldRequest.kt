/*
 * Reads and sets whether a scaffold is refreshing and can refresh.
 */
package com.velvatra.doric.common.scaffold.listeners

interface OnDoricScaffoldRequest {

    fun isRefreshing(): Boolean
    fun setRefreshing(refreshing: Boolean)
    fun isRefreshable(): Boolean
    fun setRefreshable(refreshable: Boolean)

}
