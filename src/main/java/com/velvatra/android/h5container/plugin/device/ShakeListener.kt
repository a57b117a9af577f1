/*
 * Sends shakes to the page: each onShake from a ShakeDetector raises a deviceShaked event with an
 * empty payload through the bridge context given at construction.
 */
package com.velvatra.android.h5container.plugin.device

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.util.ShakeDetector
import com.velvatra.android.h5container.web.H5BridgeContext

class ShakeListener(private val h5BridgeContext: H5BridgeContext) : ShakeDetector.OnShakeListener {
    override fun onShake() {
        AppMethodBeat.i(80594)
        h5BridgeContext.onEvent("deviceShaked", "")
        AppMethodBeat.o(80594)
    }
}
