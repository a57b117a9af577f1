/*
 * Java-callable shortcut that shows a text as the default LuxToast.
 */
package toast

import app.toast.LuxToast

/**
 * Plain text toast.
 */
object Toaster {
    @JvmStatic
    fun show(msg: CharSequence?) = LuxToast.showIconFontDefault(msg)
}
