/*
 * Exposes payment actions to web pages. Their names are registered with the action registry in
 * onPrepare, and handleEvent forwards each matching event to a container-level handler. The page
 * is answered through the bridge context only when that handler calls back.
 */
package com.velvatra.android.h5container.plugin.pay

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * 支付插件实现类
 * 支持事件：
 * 1. 拉起指定支付方式的支付面版 action: pay_openPayment
 * 2. 打开充值面板 action: pay_openRechargePanel
 */
open class PayPlugin : BasePlugin() {

    /**
     * Registers both action names with the given registry; handleEvent matches the same constants,
     * so each name is defined in one place.
     */
    override fun onPrepare(actionRegistry: ActionRegistry) {
        actionRegistry.addAction(ACTION_OPENPAYMENT)
        actionRegistry.addAction(ACTION_PAY_OPEN_RECHARGE_PANEL)
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext, event: H5Event) {
        when (event.action) {
            ACTION_OPENPAYMENT -> {
                // Both values stay null when params are absent or lack the key, and are passed on
                // unchecked.
                val payId = event.params?.getString(PAY_ID)
                val price = event.params?.getString(PRICE)
                // If no monitor is returned, this event never gets a reply. Otherwise the reply
                // waits for the callback and carries code 0, an empty message and {success: true
                // or false}.
                H5ContainerManager.getMemoryMonitor()?.confirm(h5BridgeContext, payId, price) { success: Boolean ->
                    h5BridgeContext.sendBridgeResult(event, ResponseData(0, "", JSONObject().apply {
                        put("success", success)
                    }))
                }

            }
            ACTION_PAY_OPEN_RECHARGE_PANEL -> {
                // The params object is handed over unparsed. The Int reported back becomes
                // resultCode, so 1 gives {resultCode: 1}. A null handler means no reply.
                H5ContainerManager.extraPluginHandler?.onProgress(event.params) { value: Int ->
                    h5BridgeContext.sendBridgeResult(event, ResponseData(0, "", JSONObject().apply {
                        put("resultCode", value)
                    }))
                }
            }
        }
    }

    companion object {
        // action常量定义区域
        const val ACTION_OPENPAYMENT = "pay_openPayment"
        const val ACTION_PAY_OPEN_RECHARGE_PANEL = "pay_openRechargePanel"

        /**
         * Keys read from event.params by the openPayment branch.
         */
        const val PAY_ID = "payId"
        const val PRICE = "price"
        const val RECHARGE_TYPE = "rechargeType"
    }
}
