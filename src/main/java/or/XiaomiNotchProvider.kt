/*
 * Detects a Xiaomi notch by reading the ro.miui.notch system property through reflection on
 * SystemProperties. Notch width and height come in pixels from framework dimen resources.
 */
package or

import android.app.Activity
import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Xiaomi device.
 */
class XiaomiNotchProvider : NotchProvider {
    override fun hasNotch(activity: Activity): Boolean {
        AppMethodBeat.i(115483)
        var ret = false
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val m = clazz.getMethod("getInt", String::class.java, Int::class.java)
            // The receiver is null because SystemProperties.getInt is static. An absent property
            // yields the default 0, and only the value 1 counts as a notch.
            val notch = m.invoke(null, "ro.miui.notch", 0) as Int

            ret = notch == 1
        } catch (e: Throwable) {

        }
        AppMethodBeat.o(115483)
        return ret
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        AppMethodBeat.i(115486)
        // The array holds [width, height]; either entry is 0 when its resource is missing.
        val ret = arrayOf(0, 0)
        ret[0] = getNotchWidth(activity)
        ret[1] = getNotchHeight(activity)
        AppMethodBeat.o(115486)
        return ret
    }

    fun getNotchHeight(context: Context): Int {
        AppMethodBeat.i(115492)
        val resourceId = context.resources.getIdentifier("notch_height", "dimen", "android")
        // getIdentifier returns 0 when no such resource exists, so the height falls back to 0.
        val ret = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        AppMethodBeat.o(115492)
        return ret
    }

    fun getNotchWidth(context: Context): Int {
        AppMethodBeat.i(115494)
        val resourceId = context.resources.getIdentifier("notch_width", "dimen", "android")
        // The same rule applies as for the height: a missing notch_width resource gives 0.
        val ret = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        AppMethodBeat.o(115494)
        return ret
    }
}
