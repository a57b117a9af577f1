package util

import android.content.Context
import android.preference.PreferenceManager

/** Values of the app's default shared preferences. */
object PreferenceUtils {
    @JvmStatic
    fun getString(context: Context, key: String, defValue: String): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue) ?: defValue
}
