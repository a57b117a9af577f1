/*
 * Holds one vertical tab's title, badge id and selection flag, which the adapter reads and flips.
 */
package com.mt.mtui.tablayout.verticaltablayout

class VerticalTabInfo(
    var title: String?,
    var badgeId: String?,
    var isSelected: Boolean = false
)
