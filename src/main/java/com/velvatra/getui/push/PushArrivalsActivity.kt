/*
 * Translucent, title-less activity for the push SDK: on creation it logs its tag, applies the
 * theme and hands itself to GTServiceManager.
 */
package com.velvatra.getui.push

import android.app.Activity
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.igexin.sdk.GTServiceManager
import log.Logger

class PushArrivalsActivity : Activity() {
    companion object {
        const val TAG = "PushArrivalsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(41608);
        Logger.log(TAG)
        // Set before super.onCreate so the theme applies when the window is built.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        super.onCreate(savedInstanceState)
        GTServiceManager.getInstance().onActivityCreate(this)
        AppMethodBeat.o(41608);
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

}
