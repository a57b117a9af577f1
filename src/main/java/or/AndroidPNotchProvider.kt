/*
 * Both methods read the display cutout from the decor view's root window insets.
 */
package or

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Android 9 and up: the display cutout the system reports for the window.
 */
@RequiresApi(Build.VERSION_CODES.P)
class AndroidPNotchProvider : NotchProvider {
    override fun hasNotch(activity: Activity): Boolean {
        // Before the view is attached the insets are null, so no notch is reported.
        return activity.window.decorView.rootWindowInsets?.displayCutout != null
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        val cutout = activity.window.decorView.rootWindowInsets?.displayCutout ?: return arrayOf(0, 0)
        // Only the first bounding rect is measured.
        val rect = cutout.boundingRects.firstOrNull() ?: return arrayOf(0, 0)
        return arrayOf(rect.width(), rect.height())
    }
}
