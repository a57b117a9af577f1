/*
 * Holds a bottom navigation item's title, an optional active title and an icon given as a
 * Drawable, a File or an assets name. Each constructor sets the title and one icon source and
 * leaves the other sources null; only the three-argument File constructor sets activeTitle.
 */
package com.mt.mtui.bottomnavbar

import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.File

class BottomNavItemInfo {
    @JvmField
    var iconAssetsName: String? = null
    @JvmField
    var iconFile: File? = null
    @JvmField
    var icon: Drawable? = null
    @JvmField
    var title: String
    @JvmField
    var activeTitle: String? = null

    /**
     * A bare null first argument matches the Drawable?, File? and String? constructors alike, so
     * callers must give it a type.
     */
    constructor(icon: Drawable?, title: String) {
        AppMethodBeat.i(102149)
        this.icon = icon
        this.title = title
        AppMethodBeat.o(102149)
    }

    constructor(iconFile: File?, title: String) {
        AppMethodBeat.i(102151)
        this.iconFile = iconFile
        this.title = title
        AppMethodBeat.o(102151)
    }

    constructor(iconFile: File?, title: String, activeTitle: String) {
        AppMethodBeat.i(102155)
        this.iconFile = iconFile
        this.title = title
        this.activeTitle = activeTitle
        AppMethodBeat.o(102155)
    }

    constructor(iconAssetsName: String?, title: String) {
        AppMethodBeat.i(102162)
        this.iconAssetsName = iconAssetsName
        this.title = title
        AppMethodBeat.o(102162)
    }
}
