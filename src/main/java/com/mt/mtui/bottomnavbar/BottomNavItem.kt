/*
 * Base bottom navigation item holding its info and index; subclasses react to selection.
 */
package com.mt.mtui.bottomnavbar

abstract class BottomNavItem(@JvmField var itemInfo: BottomNavItemInfo) {
    /**
     * 是否可用
     */
    private var isEnabled = true

    @JvmField
    var index = -1

    abstract fun onSelected()

    abstract fun onUnselected()
}
