/*
 * Reads the app's display label from its package info and resources, and returns null instead of
 * throwing if any step fails.
 */
package device

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat

object AppNameResolver {

    init {
        AppMethodBeat.i(28861)
        AppMethodBeat.o(28861)
    }

    /**
     * @return the name of the application with the passed context.
     */
    fun getAppName(context: Context): String? {
        AppMethodBeat.i(28851)
        try {
            val packageInfo = context.packageManager
                    .getPackageInfo(context.packageName, 0)
            // labelRes is a resource id; a null applicationInfo throws here and ends in the catch
            // below.
            val stringId = packageInfo.applicationInfo!!.labelRes
            val x = context.resources.getString(stringId)
            AppMethodBeat.o(28851)
            return x
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only after an exception, so callers must handle a null name.
        AppMethodBeat.o(28851)
        return null
    }

}
