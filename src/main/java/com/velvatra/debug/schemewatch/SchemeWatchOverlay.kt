/*
 * Keeps a growing list of schemes and mirrors it into one TextView placed in an application
 * overlay window. show creates the view and attaches it. addScheme appends and refreshes the text
 * if a view exists. addOverlay and removeOverlay attach and detach that same view, with attached
 * guarding against doing either twice.
 */
package com.velvatra.debug.schemewatch

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

/**
 * Floating text over the app listing the schemes of the open screens.
 */
object SchemeWatchOverlay {
    /**
     * Never cleared. Schemes added before show are kept and appear once the view is created.
     */
    private val schemes = mutableListOf<SchemeWatchMo>()
    private var windowManager: WindowManager? = null
    private var textView: TextView? = null
    private var attached = false

    fun addScheme(mo: SchemeWatchMo) {
        schemes.add(mo)
        textView?.text = text()
    }

    fun show(context: Context) {
        if (attached) return
        // If the cast fails, windowManager is null, addView is skipped and attached stays false,
        // so a later show builds a fresh TextView.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        textView = TextView(context).apply {
            setBackgroundColor(0x99000000.toInt())
            setTextColor(Color.WHITE)
            text = text()
        }
        addOverlay()
    }

    fun addOverlay() {
        val view = textView ?: return
        if (attached) return
        // Not focusable and not touchable, so touches and keys pass through to the app beneath.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        try {
            windowManager?.addView(view, params)
            // Set only after addView returns, so a thrown exception leaves the overlay marked as
            // detached.
            attached = true
        } catch (e: RuntimeException) {
            // No overlay permission: nothing is shown.
        }
    }

    fun removeOverlay() {
        if (attached) {
            windowManager?.removeView(textView)
            attached = false
        }
    }

    private fun text(): String = schemes.joinToString("\n") { if (it.desc.isEmpty()) it.scheme else it.scheme + " (" + it.desc + ")" }
}
