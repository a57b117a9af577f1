/*
 * Startup step named "SoLoader" that initializes SoLoader synchronously, with the application
 * passed as its Context. The async phase does nothing, so all loader setup happens in init.
 */
package com.velbevio.crush.init

import android.app.Application
import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.facebook.soloader.SoLoader
import startup.AppInitializer

class SoLoaderInitializer: AppInitializer(){
    override fun getName(): String {
       return "SoLoader"
    }

    override fun init(application: Application?) {
        AppMethodBeat.i(213)
        SoLoader.init(application as Context?, false)
        AppMethodBeat.o(213)
    }

    override fun initAsync(application: Application?) {

    }
}
