package com.mt.aboutme.fragment

/**
 * The two relation lists of the relation screen; index is the tab position (follows first, then fans).
 */
enum class RelationShipType(val index: Int) {
    Follow(0),
    Fan(1)
}
