/*
 * Startup hook for the "map" module: init calls MapManager.initialize, and onCreate does nothing.
 */
package com.velbevio.crush.init

import android.app.Application
import com.velvatra.amap.MapManager
import module.ModuleLifecycle

class MapModuleInit : ModuleLifecycle {
    override fun init(app: Application?) {
        MapManager.initialize()
    }

    override fun isMainProcess(app: Application?, processName: String?): Boolean {
        return app?.packageName == processName
    }

    override fun onCreate(app: Application?) {

    }

    override fun getModuleName(): String = "map"
}
