/*
 * Reads the application's manifest meta-data once and caches the Bundle; a failed lookup leaves
 * the cache null, so the next call tries again.
 */
package app.third

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils

object MetaDataReader {
    private var cachedMetaData: Bundle? = null
    @JvmStatic
    fun getMetaData(context: Context): Bundle? {
        if (cachedMetaData == null) try {
            cachedMetaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (ignored: Exception) {
        }
        return cachedMetaData
    }

    @JvmStatic
    fun getMetaString(context: Context, key: String, defaultValue: String): String {
        val bundle = getMetaData(context)
        val value = bundle?.getString(key)
        // A missing key and an empty string both yield defaultValue.
        return if (TextUtils.isEmpty(value)) defaultValue else value!!
    }

    @JvmStatic
    fun getMetaInt(context: Context, key: String, defaultValue: Int): Int {
        val bundle = getMetaData(context)
        // Bundle.getInt returns defaultValue when the key is absent or not an int, and a null
        // Bundle also gives defaultValue.
        return bundle?.getInt(key, defaultValue) ?: defaultValue
    }
}
