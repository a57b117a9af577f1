package com.ixrovio.network

import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

internal class RightButtonUrlListener : DialogInterface.OnClickListener {
    private var ext: Map<String, String>? = null

    constructor(ext: Map<String, String>) {
        this.ext = ext
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppMethodBeat.i(122400);
        // Routes through ARouter only when popupRightBtnUrl is non-empty. An empty or missing URL
        // makes the click do nothing here.
        if (!TextUtils.isEmpty(ext?.get("popupRightBtnUrl"))) {
            ARouter.getInstance().build(ext!!["popupRightBtnUrl"]).navigation()
        }
        AppMethodBeat.o(122400);
    }
}
