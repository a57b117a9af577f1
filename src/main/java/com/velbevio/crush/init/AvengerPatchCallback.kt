/*
 * Notification action bound to code "1043" with a PatchApiInfo payload; onAction hands each
 * non-null patch to AvengerService.applyPatch along with the stored application, and a null patch
 * is skipped.
 */
package com.velbevio.crush.init

import android.app.Application

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.loader.AvengerService
import com.velvatra.avenger.loader.net.PatchApiInfo
import app.notify.custom.BaseCustomNotificationAction

class AvengerPatchCallback(private val application: Application)
    : BaseCustomNotificationAction<PatchApiInfo>("1043", PatchApiInfo::class.java) {

    override fun onAction(cmd: String?, patch: PatchApiInfo?) {
        AppMethodBeat.i(90)
        patch?.let {
            AvengerService.getInstance().applyPatch(application, patch)
        }
        AppMethodBeat.o(90)
    }

}
