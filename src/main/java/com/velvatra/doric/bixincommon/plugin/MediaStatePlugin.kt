/*
 * Exposes a "mediaState" method to Doric scripts that reports which audio scene currently holds
 * the active audio device. It resolves an object with a single "state" field taken from the device
 * id.
 */
package com.velvatra.doric.bixincommon.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JavaValue
import com.github.midatix.jscore.JSONBuilder
import com.velvatra.android.audioservice.AudioDevice
import com.velvatra.android.audioservice.AudioDeviceManager
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "mediaState")
class MediaStatePlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {


    @DoricMethod
    fun getMediaState(promise: DoricPromise?){
        AppMethodBeat.i(59411)
        var state: String? = null
        val activeDevice = AudioDeviceManager.getInstance().activeDevice

        // If there is no active device, it is unavailable, or its id is not one listed below,
        // state stays null and the promise is still resolved.
        if (activeDevice != null && activeDevice.isAvailable && activeDevice is AudioDevice) {
            // The ids map to script-facing names; for example, "audioroomV2" is reported as "game"
            // and "AVChatUI" as "im".
            when(activeDevice.id) {
                "live" -> state ="live"
                "chatroom" -> state ="chatroom"
                "audioroomV2" -> state ="game"
                "AVChatUI" -> state ="im"
                else -> {
                    // 未定义
                }
            }
        }
        promise?.resolve(JavaValue(JSONBuilder().put("state",state).toJSONObject()))

        AppMethodBeat.o(59411)
    }

}
