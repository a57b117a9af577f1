package com.velvatra.getui

import android.content.Context
import com.igexin.sdk.PushManager
import com.velvatra.getui.push.PushActivityRegistrar
import com.velvatra.pushservice.interfaces.IPushService
import pushhandler.RegIdUploader

/**
 * The push service behind the route /onePush/service: starts the push SDK, uploads the client id
 * it has handed out and the notification switch state.
 */
class TPushServiceImpl : IPushService {
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun register() {
        val context = context ?: return
        PushManager.getInstance().initialize(context)
        PushActivityRegistrar.registerArrivalsActivity()
        RegIdUploader.uploadDefaultRegId(PushManager.getInstance().getClientid(context))
        RegIdUploader.uploadNotifyStatus()
    }

    override fun unregister() {
        context?.let { PushManager.getInstance().turnOffPush(it) }
    }
}
