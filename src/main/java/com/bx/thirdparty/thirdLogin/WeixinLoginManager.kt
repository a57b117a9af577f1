package com.bx.thirdparty.thirdLogin

import android.app.Activity
import android.content.pm.PackageManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Starts a WeChat login through the WeChat OpenSDK with the app id from the WX_APP_KEY
 * meta-data. WeChat answers to its entry activity, which posts the code as a TextPairEvent.
 */
class WeixinLoginManager private constructor() {
    private var api: IWXAPI? = null

    fun <T> startLogin(activity: T) where T : Activity, T : WeixinLoginCallback {
        startLogin(activity, activity)
    }

    /** For a screen that is not itself the callback (e.g. an H5 page's plugin). */
    fun startLogin(activity: Activity, callback: WeixinLoginCallback) {
        val appInfo = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
        val appId = appInfo.metaData?.get("WX_APP_KEY")?.toString() ?: ""
        val wxApi = WXAPIFactory.createWXAPI(activity, appId, true)
        api = wxApi
        if (!wxApi.isWXAppInstalled) {
            callback.onEvent(activity, "请先安装微信")
            return
        }
        wxApi.registerApp(appId)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        wxApi.sendReq(req)
    }

    fun release() {
        api?.detach()
        api = null
    }

    companion object {
        private val instance = WeixinLoginManager()

        @JvmStatic
        fun getInstance(): WeixinLoginManager = instance
    }
}
