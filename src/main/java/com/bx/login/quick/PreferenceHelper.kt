/*
 * Reads a stored token string from the private bixin_preference file under a fixed key, using the
 * context from EnvironmentService. Returns an empty string when nothing is stored.
 */
package com.bx.login.quick

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import kotlin.jvm.JvmStatic

object PreferenceHelper  {
        @JvmStatic
        fun getStoredToken() : String{
                AppMethodBeat.i(93200);
                val context = EnvironmentService.getInstance().context
                var storedToken =  context.getSharedPreferences("bixin_preference", Context.MODE_PRIVATE)
                        .getString("f883726315a9a3f59d9e8d1049a43d9b", "") ?: ""
                AppMethodBeat.o(93200);
                return storedToken
        }
}
