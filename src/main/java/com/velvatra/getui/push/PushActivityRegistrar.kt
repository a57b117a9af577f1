/*
 * Gives PushArrivalsActivity to the push SDK by looking up PushManager's non-public
 * registerPushActivity(Context, Class) through reflection and invoking it on the SDK singleton
 * with the environment's context.
 */
package com.velvatra.getui.push

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.igexin.sdk.PushManager
import com.velvatra.environment.EnvironmentService

object PushActivityRegistrar {

    /**
     * Registers [PushArrivalsActivity] with the push SDK through its non-public registerPushActivity method.
     */
    fun registerArrivalsActivity() {
        AppMethodBeat.i(41633);
        try {
            val declaredMethod = PushManager::class.java.getDeclaredMethod(
                "registerPushActivity",
                Context::class.java,
                Class::class.java
            )
            // Needed because the method is not public; without it invoke throws
            // IllegalAccessException, which the catch would swallow.
            declaredMethod.isAccessible = true
            declaredMethod.invoke(
                PushManager.getInstance(),
                EnvironmentService.getInstance().context,
                PushArrivalsActivity::class.java
            )

        } catch (e: Throwable) {
            // Any Throwable, including a missing method, is only printed, so the closing call
            // below still runs.
            e.printStackTrace()
        }
        AppMethodBeat.o(41633);
    }
}
