package or

import android.app.Activity

/**
 * Notch provider interface.
 */
interface NotchProvider {
    /**
     * whether this device has notch on screen
     */
    fun hasNotch(activity: Activity): Boolean

    /**
     * screen notch size [width, height]
     */
    fun getNotchSize(activity: Activity): Array<Int>
}
