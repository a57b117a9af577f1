/*
 * Given a non-null application, starts AvengerService and registers an AvengerPatchCallback with
 * the Hermes custom notification manager so that incoming patch notifications get applied; init
 * does nothing.
 */
package com.velbevio.crush.init

import android.app.Application

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.loader.AvengerService
import app.hermes.bridge.HermesSdk
import moduleinit.BaseInitModule

/**
 * Avenger模块初始化
 */
class AvengerInitModule : BaseInitModule() {

    override fun onCreate(app: Application?) {
        AppMethodBeat.i(88)
        app?.let {
            AvengerService.getInstance().init(it)
            HermesSdk.customNotificationManager.addAction(AvengerPatchCallback(it))
        }
        AppMethodBeat.o(88)
    }

    override fun init(app: Application?) {

    }

    override fun isMainProcess(application: Application?, processName: String?): Boolean {
        AppMethodBeat.i(91)
        // True only when the process name equals the package name.
        val bool = application?.packageName == processName
        AppMethodBeat.o(91)
        return bool
    }

    override fun getModuleName(): String {
        return "AvengerInit"
    }

}
