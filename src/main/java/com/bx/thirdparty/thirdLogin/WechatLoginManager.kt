package com.bx.thirdparty.thirdLogin

import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * Starts a WeChat login (or bind) through ThirdLoginManager's api; WeChat answers to its entry
 * activity, which posts the code as a TextPairEvent.
 */
class WechatLoginManager private constructor() {

    fun login(listener: ThirdLoginAdapter) {
        val api = ThirdLoginManager.getInstance().getApi()
        if (!api.isWXAppInstalled) {
            listener.onShowMessage("请先安装微信")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        api.sendReq(req)
    }

    companion object {
        private val instance = WechatLoginManager()

        @JvmStatic
        fun getInstance(): WechatLoginManager = instance
    }
}
