/*
 * Lets a web page start payments and learn whether they succeeded. pay_openPayment opens the
 * native /order/iapay page for a result, which comes back through the listener set up in
 * onInitialize. bixin_pay_quickPayment fetches an order through PayViewModel, then either checks
 * the balance state or pays through PayManager. WeChat and QQ outcomes arrive as EventBus events
 * once page_init or the fromBriralio flag has registered the plugin. Every outcome ends in
 * resultCallback, which answers the most recently handled bridge event with a success flag.
 */
package com.bx.h5.pluginext

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.h5.openapi.net.PayResultMo
import com.bx.h5.openapi.pay.PayViewModel
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.pay.entity.PayRequestModel
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.ActivityResultListener
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.lux.utils.BooleanUtils
import pay.PayManager
import app.pay.callback.PayCallbackAdapter
import app.pay.result.PayEvent
import valueholder.IntValue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MtPayPlugin : BasePlugin() {
    /**
     * handleEvent sets these on every call, including page_init and page_destory, so
     * resultCallback replies to the latest handled event rather than the one that started the
     * payment.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    /**
     * Kept from the last quick-payment request. The pay-result observer reads mPayChannel when a
     * result arrives, and handlePayOrderResult puts mPayId into the pay request.
     */
    private var mPayId: String? = null
    private var mPayChannel: String? = null

    /**
     * Created on the first quick payment that has a non-null context. Later requests reuse it and
     * its single observer.
     */
    private var h5payViewModel: PayViewModel? = null

    companion object {
        /**
         * 跳转支付页面action
         */
        private const val ACTION_OPENPAYMENT = "pay_openPayment"
        private const val ACTION_QUICK_PAYMENT = "bixin_pay_quickPayment"
        /**
         * This is a boolean parameter of pay_openPayment, not a registered action. It is also
         * forwarded to the pay page.
         */
        private const val ACTION_FROM_DORIC = "fromBriralio"

        private const val PAY_ID = "payId"
        private const val PRICE = "price"
        /**
         * Links navigation to the pay page with the activity-result listener in onInitialize, so
         * both must use the same value.
         */
        private const val REQUEST_CODE = 1017
        private const val KEY_SUCCESS = "success"
        private const val ACTION_SCENE = "scene"
        private const val PAY_CHANNEL = "payChannel"

    }

    override fun onInitialize(h5Context: H5Context?) {
        AppMethodBeat.i(89770)

        super.onInitialize(h5Context)

        h5Context?.addListener(object : ActivityResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
                AppMethodBeat.i(89731)
                // Every result carrying REQUEST_CODE is reported: RESULT_OK gives success true,
                // while a cancel or any other code gives false.
                if (requestCode == REQUEST_CODE) {
                    resultCallback(resultCode == Activity.RESULT_OK)
                }
                AppMethodBeat.o(89731)
            }

        })

        AppMethodBeat.o(89770)
    }

    override fun onPrepare(actionRegistry: ActionRegistry) {
        AppMethodBeat.i(89781)

        actionRegistry.addAction(ACTION_OPENPAYMENT)
        actionRegistry.addAction(ACTION_QUICK_PAYMENT)
        // page_init and page_destory bracket the plugin's EventBus subscription for the WeChat and
        // QQ pay events handled below.
        actionRegistry.addAction("page_init")
        actionRegistry.addAction("page_destory")

        AppMethodBeat.o(89781)
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(89802)

        this.h5BridgeContext = h5BridgeContext
        this.h5Event = h5Event

        val openPayment = TextUtils.equals(h5Event.action, ACTION_OPENPAYMENT)

        if (openPayment) {
            val payId = h5Event.params?.getString(PAY_ID)
            val price = h5Event.params?.getString(PRICE)
            val scene = h5Event.params?.getString(ACTION_SCENE)

            val fromDoric = h5Event.params?.getBoolean(ACTION_FROM_DORIC)
            // Subscribes to the WeChat and QQ pay events only when the page sets fromBriralio to
            // true. The isRegistered check prevents a second registration, which EventBus rejects.
            if (fromDoric == true && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }

            // Without both payId and price, nothing is opened and no bridge reply is sent. The pay
            // page receives the current activity's simple class name as from, and its result
            // returns through the listener under REQUEST_CODE.
            if (!TextUtils.isEmpty(payId) && !TextUtils.isEmpty(price)) {
                ARouter.getInstance()
                        .build("/order/iapay")
                        .withString(PAY_ID, payId)
                        .withBoolean("pay_svip", true)
                        .withString(PRICE, price)
                        .withString("from", h5Context.activity.javaClass.simpleName)
                        .withString(ACTION_SCENE, scene)
                        .withBoolean(ACTION_FROM_DORIC, BooleanUtils.orDefault(fromDoric, false))
                        .navigation(h5Context.activity, REQUEST_CODE)
            }

        } else if (TextUtils.equals(h5Event.action, ACTION_QUICK_PAYMENT)) {
            mPayId = h5Event.params?.getString(PAY_ID)
            mPayChannel = h5Event.params?.getString(PAY_CHANNEL)
            // A missing payId or payChannel is only logged below, and the page receives no reply.
            if (!TextUtils.isEmpty(mPayId) && !TextUtils.isEmpty(mPayChannel)) {
                // The bridge context is cast to both ViewModelStoreOwner and LifecycleOwner, so it
                // must be both or the cast throws. With a null context no view model exists, and
                // the safe call below skips the request.
                if (h5BridgeContext.context != null && h5payViewModel == null) {
                    h5payViewModel = ViewModelProvider(h5BridgeContext.context as ViewModelStoreOwner).get(PayViewModel::class.java)
                    val resultData = h5payViewModel?.payResultLiveData
                    resultData?.observe(h5BridgeContext.context as LifecycleOwner, object : Observer<PayResultMo?> {
                        override fun onChanged(o: PayResultMo?) {
                            AppMethodBeat.i(89697)

                            onPayResultChanged(o)

                            AppMethodBeat.o(89697)
                        }

                        fun onPayResultChanged(mo: PayResultMo?) {
                            AppMethodBeat.i(89701)

                            handlePayOrderResult(mo, mPayChannel)

                            AppMethodBeat.o(89701)
                        }
                    })
                }
                // The fetched result reaches the observer through payResultLiveData and from there
                // goes to handlePayOrderResult.
                h5payViewModel?.requestPayResult(mPayId, mPayChannel)
            } else {
                Soraka.logError("H5Payment", "PayQuickPaymentError", "payId: $mPayId, payChannel: $mPayChannel")
            }
        } else if (TextUtils.equals(h5Event.action, "page_init")) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else if (TextUtils.equals(h5Event.action, "page_destory")) {
            // Unsubscribes and calls PayManager's clear when the page goes away, so pay events
            // stop reaching this plugin.
            EventBus.getDefault().unregister(this)
            PayManager.getInstance().clear()
        }

        AppMethodBeat.o(89802)
    }

    private fun handlePayOrderResult(payResultMo: PayResultMo?, payChannel: String?) {
        AppMethodBeat.i(89824)
        // A null result or an empty channel falls through to the failure reply at the end.
        if (payResultMo != null && !TextUtils.isEmpty(payChannel)) {
            // For BALANCE no PayManager call is made. Success is reported only when the fetched
            // state equals PAID, and any other state, including null, gives false.
            if (TextUtils.equals(payChannel, "BALANCE")) {
                resultCallback(TextUtils.equals(payResultMo.state, "PAID"))
                AppMethodBeat.o(89824)
                return
            }
            // Every prepay field is passed, together with the channel chosen by the page and the
            // stored mPayId, and the request is marked as an order.
            val requestModel: PayRequestModel = PayRequestModel.Builder()
                    .setAlipayPrepay(payResultMo.alipayPrepay)
                    .setWeixinPrepay(payResultMo.weixinPrepay)
                    .setUnionPrepay(payResultMo.unionPayPrepay)
                    .setOrderNo(payResultMo.orderNo)
                    .setQQWalletPayItem(payResultMo.qqPayPrepay)
                    .setPayChannel(payChannel)
                    .setPayId(mPayId)
                    .setOrder(true).build()
            // Only onSuccess, onCancel and onTimeout are overridden here. Success replies true,
            // and cancel or timeout replies false.
            PayManager.getInstance().pay(h5BridgeContext?.context, requestModel,
                    object : PayCallbackAdapter() {
                        override fun onSuccess() {
                            AppMethodBeat.i(89707)
                            resultCallback(true)
                            AppMethodBeat.o(89707)
                        }

                        override fun onCancel() {
                            AppMethodBeat.i(89712)
                            resultCallback(false)
                            AppMethodBeat.o(89712)
                        }

                        override fun onTimeout() {
                            AppMethodBeat.i(89715)
                            resultCallback(false)
                            AppMethodBeat.o(89715)
                        }
                    })

            AppMethodBeat.o(89824)
            return
        }

        resultCallback(false)

        AppMethodBeat.o(89824)
    }

    private fun resultCallback(isSuccess: Boolean) {
        AppMethodBeat.i(89833)

        // The page receives a JSON object with a single key, for example {"success": true}.
        val result = JSONObject()

        result[KEY_SUCCESS] = isSuccess
        // Before any event has been handled, both fields are null and nothing is sent.
        h5BridgeContext?.sendBridgeResult(h5Event, result)

        AppMethodBeat.o(89833)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatPayEvent(intValue: IntValue?) {
        AppMethodBeat.i(89841)

        // Skips null events, and skips when the bridge context exists and is finishing. With a
        // null context the result is still sent.
        if (intValue == null
                || h5BridgeContext?.context != null
                && h5BridgeContext?.context!!.isFinishing) {
            AppMethodBeat.o(89841)
            return
        }
        // Only a value of 0 counts as success; any other value, such as 1, is reported as failure.
        resultCallback(intValue.value == 0)

        AppMethodBeat.o(89841)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQQPayEvent(payEvent: PayEvent?) {
        AppMethodBeat.i(89849)

        if (payEvent == null
                || h5BridgeContext?.context != null
                && h5BridgeContext?.context!!.isFinishing) {
            AppMethodBeat.o(89849)
            return
        }
        // Only retCode 1 counts as success; retCode 0 or any other code reports failure.
        resultCallback(payEvent.retCode == 1)

        AppMethodBeat.o(89849)
    }
}
