package com.velvatra.lux.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Status bar: its height, full screen (content under a transparent bar), light or dark icons.
 */
object StatusBarHelper {

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Lays the content out under a transparent status bar. */
    @JvmStatic
    fun setFullScreen(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic fun setTransparent(activity: Activity) = setFullScreen(activity)

    /** Content of the window under a transparent status bar. */
    @JvmStatic
    fun setTransparent(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
    @JvmStatic fun setTranslucent(activity: Activity) = setFullScreen(activity)
    @JvmStatic fun setTransparentForWindow(activity: Activity) = setFullScreen(activity)
    @JvmStatic fun translucentStatusBar(activity: Activity) = setFullScreen(activity)

    /** Full screen with dark icons on a light bar. */
    @JvmStatic
    fun setup(activity: Activity) {
        setFullScreen(activity)
        setLightStatusBar(activity)
    }

    @JvmStatic fun apply(activity: Activity) = setup(activity)

    /** Dark icons, for a light status bar. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    @JvmStatic fun setLightMode(activity: Activity) = setLightStatusBar(activity)

    /** Light icons, for a dark status bar. */
    @JvmStatic
    fun setDarkStatusBar(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
