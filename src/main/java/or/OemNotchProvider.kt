package or

import android.app.Activity

/**
 * OPPO devices: the notch is a system feature; its size is fixed by the vendor (324 x 80 px).
 */
class OemNotchProvider : NotchProvider {
    override fun hasNotch(activity: Activity): Boolean {
        return activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        return if (hasNotch(activity)) arrayOf(324, 80) else arrayOf(0, 0)
    }
}
