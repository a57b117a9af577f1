/*
 * Routes to a stored path with ARouter when a dialog button is clicked; a null or empty path makes
 * the click do nothing.
 */
package com.ixrovio.network

import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

internal class ButtonUrlListener : DialogInterface.OnClickListener {
    /**
     * Set once in the constructor and may be null, for example when a popup has no URL for its
     * button.
     */
    private var url: String? = null

    constructor(url: String?) {
        this.url = url
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppMethodBeat.i(122409);
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build(url).navigation()
        }
        AppMethodBeat.o(122409);
    }
}
