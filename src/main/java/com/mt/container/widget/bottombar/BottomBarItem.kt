/*
 * Abstract bottom bar entry with display info and an index that is -1 until set; subclasses handle
 * activation and deactivation.
 */
package com.mt.container.widget.bottombar

abstract class BottomBarItem {
  @JvmField
  var index = -1
  private var enabled = true
  @JvmField
  var itemInfo: BottomBarItemInfo
  
  constructor(itemInfo: BottomBarItemInfo) {
    
    this.itemInfo = itemInfo
  }
  
  abstract fun onActivate()
  abstract fun onDeactivate()
}
