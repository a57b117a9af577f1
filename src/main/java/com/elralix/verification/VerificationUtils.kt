/*
 * Helpers for the verification screens: splitting a signature-like string, parsing longs, showing
 * the keyboard after a delay, reading the app label, decoding Base64 values and adding a back
 * button to a toolbar. Each function and callback wraps its body in AppMethodBeat.i and
 * AppMethodBeat.o with one id, and calls o on every return path.
 */
package com.elralix.verification

import android.app.Activity
import android.app.Application
import android.os.ResultReceiver
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import app.fragment.FragmentUtils
import java.nio.charset.StandardCharsets

/**
 * Splits the text before the last '(', the text up to the next ')' and the text between '[' and ']'.
 */
fun String?.splitMethodSignature(): List<String> {
    AppMethodBeat.i(15591)
    if (this.isNullOrBlank()) {
        AppMethodBeat.o(15591)
        return emptyList()
    }
    // Scans from the end back to the last '(' and records the positions of ')', '[' and ']' to its
    // right. Because each later hit overwrites the earlier one, the leftmost occurrence wins. For
    // "a.b(I)V[c]" the scan stops at 3 with closeParen 5, openBracket 7 and closeBracket 9, giving
    // ["a.b", "I", "c"].
    var index = this.length - 1
    var closeParen = 0
    var openBracket = 0
    var closeBracket = 0
    while (true) {
        if (index < 0) {
            // With no '(' the scan ends at 0, so the first entry is empty.
            index = 0
            break
        }
        val c = this[index]
        if (c == '(') {
            break
        }
        when (c) {
            ')' -> closeParen = index
            '[' -> openBracket = index
            ']' -> closeBracket = index
        }
        index--
    }
    val list = ArrayList<String>()
    list.add(this.substring(0, index))
    list.add(this.substring(index + 1, closeParen))
    list.add(this.substring(openBracket + 1, closeBracket))
    AppMethodBeat.o(15591)
    return list
}

/**
 * Returns with default vale, if it's null or blank or can not be converted to long.
 */
fun parseLongOrDefault(str: String?, defaultValue: Long = 0L): Long {
    AppMethodBeat.i(15601)
    if (!str.isNullOrBlank()) {
        try {
            // Any parse failure, such as "12a", surrounding spaces or a value beyond
            // Long.MAX_VALUE, lands in the catch and yields defaultValue.
            val value = str.toLong()
            AppMethodBeat.o(15601)
            return value
        } catch (e: Exception) {
        }
    }
    AppMethodBeat.o(15601)
    return defaultValue
}

fun showSoftInputDelayed(activity: Activity?, view: View?) {
    AppMethodBeat.i(15616)
    if (activity != null && !activity.isFinishing && view != null) {
        // The callback runs 500 ms later, so the activity is checked again inside it in case it
        // finished in the meantime.
        view.postDelayed(Runnable {
            AppMethodBeat.i(15542)
            try {
                if (FragmentUtils.isActivityFinished(activity)) {
                    AppMethodBeat.o(15542)
                    return@Runnable
                }
                val manager = activity.getSystemService("input_method") as InputMethodManager
                if (manager == null) {
                    AppMethodBeat.o(15542)
                    return@Runnable
                }
                // Focus is taken first so the keyboard attaches to this view. The call passes
                // flags 0 and no ResultReceiver, and any reflection failure is only printed.
                view.requestFocus()
                // Hidden framework method, reached by reflection
                val method = manager.javaClass.getMethod("showSoftInputUnchecked", Int::class.javaPrimitiveType, ResultReceiver::class.java)
                method.isAccessible = true
                method.invoke(manager, 0, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(15542)
        }, 500L)
        AppMethodBeat.o(15616)
        return
    }
    AppMethodBeat.o(15616)
}

fun getAppName(application: Application): String? {
    AppMethodBeat.i(15620)
    val name = ColorUtils.getString(application.applicationInfo.labelRes)
    AppMethodBeat.o(15620)
    return name
}

fun decodeBase64Secret(secret: String?): String? {
    AppMethodBeat.i(15629)
    var decoded: String? = null
    if (!secret.isNullOrBlank()) {
        // The decoded text starts with a 6-character prefix that is dropped
        decoded = String(Base64.decode(secret, Base64.DEFAULT), StandardCharsets.UTF_8).substring(6)
    }
    AppMethodBeat.o(15629)
    return decoded
}

fun LuxToolbar.addBackButton(activity: Activity): LuxToolbar {
    AppMethodBeat.i(15681)
    val imageView = ImageView(context)
    imageView.setImageResource(VerifyResources.Icons.BACK)
    // The item is added on the left, and the toolbar returned by addLeftItem is passed back for
    // chaining. A click calls activity.onBackPressed().
    val toolbar = addLeftItem(ToolbarItem(2, imageView).setOnClickListener(View.OnClickListener {
        AppMethodBeat.i(15518)
        activity.onBackPressed()
        AppMethodBeat.o(15518)
    }))
    AppMethodBeat.o(15681)
    return toolbar
}
