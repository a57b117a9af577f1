/*
 * Looks up a BusTrunk by route path through ARouter and forwards parameters to it. call and
 * callAsync both go through findTrunk and bind the given context before invoking the trunk. A
 * missing trunk makes call return null and callAsync do nothing. Each method wraps its body in a
 * matching AppMethodBeat.i/o pair with its own id.
 */
package com.oblaria.core

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

object BusRouter {

    @JvmStatic
    fun call(context: Context?, path: String?, vararg params: Any?): Any? {
        AppMethodBeat.i(69500)
        val result = findTrunk(path)?.bindContext(context)?.call(*params)
        AppMethodBeat.o(69500)
        return result
    }

    @JvmStatic
    fun callAsync(context: Context?,
                  path: String?,
                  function: ((com.oblaria.core.Result) -> Unit)?,
                  vararg params: Any?) {
        AppMethodBeat.i(69517)
        findTrunk(path)?.bindContext(context)?.callAsync(function, *params)
        AppMethodBeat.o(69517)
    }

    @JvmStatic
    fun findTrunk(path: String?): com.oblaria.core.BusTrunk? {
        AppMethodBeat.i(69545)
        // In debuggable builds a blank path fails this check with IllegalStateException; in other
        // builds it falls through to return null.
        if (ARouter.debuggable()) check(!path.isNullOrBlank()) { "The given 'bizPath' can't be null." }
        if (path.isNullOrBlank()) { // Runtime exception is no happen.
            AppMethodBeat.o(69545)
            return null
        }
        val postcard = ARouter.getInstance().build(path)
        val navigation = postcard.navigation()
        // Only debuggable builds treat a non-BusTrunk route target as an error; otherwise the safe
        // cast below yields null.
        if (ARouter.debuggable() and (navigation !is com.oblaria.core.BusTrunk)) {
            // Closes the trace before throwing so the opening i call stays paired.
            AppMethodBeat.o(69545)
            throw IllegalStateException("The navigation object as the path '$path' " +
                    "to be recognized is not a BusTrunk!")
        }
        val result = (navigation as? com.oblaria.core.BusTrunk)?.apply { setExtras(postcard.extras) }
        AppMethodBeat.o(69545)
        return result
    }
}
