/*
 * Reports whether a Huawei screen has a notch, and how big it is, by calling methods on a vendor
 * class loaded through the activity's class loader. If anything fails, such as the class being
 * absent, the result falls back to no notch or a size of [0, 0].
 */
package or

import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Huawei device.
 */
class HuaweiNotchProvider : NotchProvider {
    override fun hasNotch(activity: Activity): Boolean {
        AppMethodBeat.i(115369)
        var ret = false
        try {
            val loader = activity.classLoader
            val clazz = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            ret = clazz.getMethod("hasNotchInScreen").invoke(clazz) as Boolean
        } catch (e: Throwable) {

        }
        AppMethodBeat.o(115369)
        return ret
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        AppMethodBeat.i(115378)
        val ret: Array<Int> = try {
            val loader = activity.classLoader
            val clazz = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            clazz.getMethod("getNotchSize").invoke(clazz) as Array<Int>
        } catch (e: Throwable) {
            // This fallback also covers a missing method or a result of another type, since every
            // Throwable is caught.
            arrayOf<Int>(0, 0)
        }
        AppMethodBeat.o(115378)
        return ret
    }
}
