/*
 * Holds display data for a bottom bar item: a title, an optional active-state title, and one icon
 * source given as a Drawable, a File or an asset name. Each constructor sets the title and exactly
 * one icon source and leaves the other sources null.
 */
package com.mt.container.widget.bottombar

import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.File

class BottomBarItemInfo {
  var icon: Drawable? = null
  var iconFile: File? = null
  var iconAssetsName: String? = null
  lateinit var title: String
  var activeTitle: String? = null
  constructor(icon: Drawable?, title: String) {
    AppMethodBeat.i(86802)
    this.icon = icon
    this.title = title
    AppMethodBeat.o(86802)
  }

  constructor(iconFile: File?, title: String) {
    AppMethodBeat.i(86811)
    this.iconFile = iconFile
    this.title = title
    AppMethodBeat.o(86811)
  }

  /**
   * Only this constructor sets activeTitle; every other constructor leaves it null.
   */
  constructor(iconFile: File?, title: String, activeTitle: String) {
    AppMethodBeat.i(86821)
    this.iconFile = iconFile
    this.title = title
    this.activeTitle = activeTitle
    AppMethodBeat.o(86821)
  }

  /**
   * Because this overload has the same shape as the File? and Drawable? ones, a bare null icon
   * argument needs a typed cast to choose between them.
   */
  constructor(iconAssetsName: String?, title: String) {
    AppMethodBeat.i(86829)
    this.iconAssetsName = iconAssetsName
    this.title = title
    AppMethodBeat.o(86829)
  }
}
