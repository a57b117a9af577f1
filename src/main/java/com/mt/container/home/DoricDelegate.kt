/*
 * Receives the action of each matched broadcast and its string extra, which may be null.
 */
package com.mt.container.home

/**
 * Doric 广播数据回调
 */
interface DoricDelegate {
    fun onDoricData(action: String, data: String?)
}
