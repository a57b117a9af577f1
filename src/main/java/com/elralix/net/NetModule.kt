package com.elralix.net

import android.app.Application
import com.elralix.net.bean.NetConfig
import com.velvatra.environment.EnvironmentService

/**
 * Settings of the network module and the application it runs in.
 */
object NetModule {
    @JvmStatic
    var netConfig = NetConfig()

    @JvmStatic
    fun getApplication(): Application = EnvironmentService.getInstance().context.applicationContext as Application
}
