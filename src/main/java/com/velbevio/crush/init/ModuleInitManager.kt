/*
 * Singleton that registers thirteen startup modules with the base manager at creation and lets
 * initModules run the base logic at most once. The start and end hooks for init and onCreate only
 * emit trace calls.
 */
package com.velbevio.crush.init

import android.app.Application

import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.container.splash.SplashAdLauncher
import com.velvatra.android.deviceinfo.DeviceInfoInit
import app.im.IMModuleInit
import moduleinit.BaseInitManager

object ModuleInitManager : BaseInitManager() {

    /**
     * Set before delegating, so a repeat call, even one made from inside the first call, returns
     * without doing any work.
     */
    @Volatile
    private var initialized = false
    private val startTimes: MutableMap<String, Long> = HashMap()

    init {
        AppMethodBeat.i(120)
        // Modules are added in this fixed order, with TraceInit first and DeviceInfoInit last.
        addModule(TraceInit())
        //Avenger初始化
        addModule(AvengerInitModule())
        addModule(AnalyticsInit())
        addModule(FastModuleInit())
        addModule(LoganInit())
        addModule(WebViewInit())
        addModule(IMModuleInit())
        addModule(MiitInit())
        addModule(OssInit())
        addModule(MapModuleInit())
        addModule(SplashAdLauncher())
        addModule(RouterInit())
        //设备信息
        addModule(DeviceInfoInit())
        AppMethodBeat.o(120)
    }

    override fun initModules(application: Application?) {
        AppMethodBeat.i(95)
        if (!initialized) {
            initialized = true
            super.initModules(application)
        }
        AppMethodBeat.o(95)
    }

    override fun onInitStart(tag: String) {
        AppMethodBeat.i(97)

        AppMethodBeat.o(97)
    }

    override fun onInitEnd(tag: String) {
        AppMethodBeat.i(98)

        AppMethodBeat.o(98)
    }

    override fun onCreateStart(tag: String) {
        AppMethodBeat.i(99)

        AppMethodBeat.o(99)
    }

    override fun onCreateEnd(tag: String) {
        AppMethodBeat.i(101)

        AppMethodBeat.o(101)
    }
}
