package com.velvatra.android.doricdownload.view.jsbrowse

import com.bx.soraka.trace.core.AppMethodBeat
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

object NoopInvocationHandler : InvocationHandler {
    /**
     * Every call returns Unit, so proxies built on this suit only interfaces whose methods return
     * nothing.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?) {
        AppMethodBeat.i(43518);
        handle(proxy, method, args)
        AppMethodBeat.o(43518);
    }

    // Ignores every call, so a proxy built on it acts as a no-op implementation.
    fun handle(proxy: Any?, method: Method?, args: Array<out Any>?) {

    }
}
