package com.bx.thirdparty.thirdLogin

import android.content.pm.PackageManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvatra.environment.EnvironmentService

/**
 * Holds the app's WeChat OpenSDK api (app id from the WX_APP_KEY meta-data), registered once,
 * for login requests and for the entry activity WeChat answers to.
 */
class ThirdLoginManager private constructor() {
    private var api: IWXAPI? = null

    fun getApi(): IWXAPI {
        api?.let { return it }
        val context = EnvironmentService.getInstance().context
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val appId = appInfo.metaData?.get("WX_APP_KEY")?.toString() ?: ""
        val wxApi = WXAPIFactory.createWXAPI(context, appId, true)
        wxApi.registerApp(appId)
        api = wxApi
        return wxApi
    }

    companion object {
        private val instance = ThirdLoginManager()

        @JvmStatic
        fun getInstance(): ThirdLoginManager = instance
    }
}
