/*
 * Declares the one-key login service as an ARouter IProvider whose default init only traces entry
 * and exit.
 */
package com.bx.login.quick

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.bx.soraka.trace.core.AppMethodBeat

interface OneKeyLoginService : IProvider {
    companion object {}

    override fun init(context: Context) {
        AppMethodBeat.i(93591);
        AppMethodBeat.o(93591);
    }
}
