/*
 * Returns the current process name from Application.getProcessName on Android P and later. Below
 * P, when the name is empty, or when the call throws, it returns an empty string.
 */
package app.third

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.bx.soraka.Soraka

object ProcessNameReader {
    @JvmStatic
    fun getProcessName(context: Context): String {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val name = Application.getProcessName()
                if (!TextUtils.isEmpty(name)) {
                    return name
                }
                // An empty name is logged as an error before falling through to the empty result.
                Soraka.logError("ApplicationProcessNameGet", "ProcessNameEmpty", "can't find process name from android P")
            }
        } catch (t: Throwable) {
            return ""
        }
        return ""
    }

}
