package com.mt.mtui.tablayout

/**
 * Told which tab the user picked.
 */
interface TabSelectListener {
    fun onTabSelect(position: Int)
}
