/*
 * Reads the application's manifest meta-data bundle through PackageManager, keeps it in a
 * process-wide cache and offers typed lookups on it. getString and getInt both go through
 * getMetaData. The first lookup that returns a bundle fills the cache, and later lookups reuse it.
 * Each lookup returns the caller's default when the bundle or the key is absent.
 */
package app.device.info

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat

object AppMetaData {

    /**
     * Stays null until a lookup returns a bundle; a failed lookup leaves it null, so the next call
     * asks PackageManager again.
     */
    private var cachedMetaData: Bundle? = null

    @JvmStatic
    fun getMetaData(context: Context): Bundle? {
        AppMethodBeat.i(120659)
        cachedMetaData = if (cachedMetaData == null) {
            try {
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            } catch (t: Exception) {
                null
            }
        } else {
            cachedMetaData
        }
        AppMethodBeat.o(120659)
        return cachedMetaData
    }

    @JvmStatic
    fun getString(context: Context, key: String, default: String = ""): String {
        AppMethodBeat.i(120665)
        val data = getMetaData(context)?.getString(key) ?: default
        AppMethodBeat.o(120665)
        return data
    }

    @JvmStatic
    fun getInt(context: Context, key: String, default: Int): Int {
        AppMethodBeat.i(120673)
        val data = getMetaData(context)?.getInt(key, default) ?: default
        AppMethodBeat.o(120673)
        return data
    }
}
