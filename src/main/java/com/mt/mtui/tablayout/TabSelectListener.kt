package com.mt.mtui.tablayout

/**
 * Told which tab the user picked, and when the current tab is tapped again.
 */
interface TabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int) {}
}
