package toast

import android.app.Dialog
import android.content.Context
import app.toast.LuxToast

/**
 * Kotlin shorthands of LuxToast: show a text as a toast, make the loading dialog.
 */
fun CharSequence.showIconFont() = LuxToast.showIconFont(this)

fun CharSequence.showIconFontDefault() = LuxToast.showIconFontDefault(this)

fun createLoadingDialog(context: Context): Dialog = LuxToast.createLoadingDialog(context)

@JvmName("showIconFontText")
fun showIconFont(msg: CharSequence?) = LuxToast.showIconFont(msg)

fun Context.createLoadingDialogWithMessage(msg: CharSequence? = ""): Dialog = LuxToast.createLoadingDialogWithMessage(this, msg)
