/*
 * Drives GYManager's one-key login in three steps. initSdk sets debug mode, registers a broadcast
 * receiver for init results and starts the SDK. preLogin fetches the prefetched number, and login
 * proceeds only while the SDK still reports that prefetch as valid. The receiver shares the isInit
 * and initCallback fields with the class. The two GyCallBack classes parse the JSON in each
 * response msg and pass plain values to the caller's lambdas.
 */
package com.bx.login.quick

import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import app.device.info.AppMetaData
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyMessageReceiver
import com.velvatra.environment.EnvironmentService
import log.Logger

/**
 * 个推一键登录实现
 */
class GTOneKeyLoginImp : OneKeyLoginService {

    /**
     * Set only from the receiver's onInit flag, so it stays false until the SDK broadcasts an init
     * result.
     */
    private var isInit = false

    /**
     * Kept in a field rather than captured by the receiver, so the single receiver always reports
     * to the callback from the latest initSdk call.
     */
    private var initCallback: ((code: String?, msg: String?) -> Unit)? = null

    private var receiver: GyMessageReceiver? = null

    fun isInit(): Boolean {
        return isInit
    }

    /**
     * 初始化
     */
    fun initSdk(context: Context, callback: (code: String?, msg: String?) -> Unit) {
        AppMethodBeat.i(93088);
        // 1、初始化个推SDK
        // 1.0、按当前环境设置调试模式
        GYManager.getInstance().setDebug(EnvironmentService.getInstance().isTestEnvironment)
        // 1.1、注册receiver
        val filter = IntentFilter("com.getui.gy.action." + AppMetaData.getString(context, "GETUI_APPID"))
        initCallback = callback
        // The receiver is built and registered only while the field is null, because the also
        // block belongs to that assignment. Later initSdk calls swap the callback and re-run init
        // without registering a second time. The filter's action comes from the GETUI_APPID
        // manifest value. The permission argument admits only broadcasters that hold that
        // permission.
        if (receiver == null) receiver = object : GyMessageReceiver() {
            override fun onInit(context: Context?, gyTByResponse: Boolean) {
                super.onInit(context, gyTByResponse)
                isInit = gyTByResponse
                // The code and message sent here are fixed, so callers learn the actual outcome
                // through isInit().
                initCallback?.invoke("", "GY init success")
            }

            override fun onError(context: Context?, gyResponse: GYResponse?) {
                super.onError(context, gyResponse)
                // A null response yields the code string "null" and a null message.
                initCallback?.invoke(gyResponse?.code.toString(), gyResponse?.msg)
            }
        }.also { context.applicationContext.registerReceiver(it, filter, context.packageName + ".permission.GYRECEIVER", null) }
        // 1.2、SDK初始化
        GYManager.getInstance().init(context)
        AppMethodBeat.o(93088);
    }

    /**
     * 发起预取号
     */
    fun preLogin(context: Context, callback: (isSuccess: Boolean, code:String, msg: String?, operatorName: String, phone: String) -> Unit) {
        AppMethodBeat.i(93095);
        GYManager.getInstance().ePreLogin(4000, PreLoginCallback(callback))
        AppMethodBeat.o(93095);
    }

    /**
     * 请求登录
     */
    fun login(context: Context, callback: (isSuccess: Boolean, code:String, token: String?, msg: String?) -> Unit) {
        AppMethodBeat.i(93104);
        // 预取号结果有效时才发起登录
        if (GYManager.getInstance().isPreLoginResultValid) {
            GYManager.getInstance().login(5000, null, LoginCallback(callback))
        } else {
            Logger.e("GTOneKeyLoginImp: sPreLoginResultValid: false")
            callback.invoke(false, "", null, "isPreLoginResultValid: false")
        }
        AppMethodBeat.o(93104);
    }

    fun clearPreLogin(context: Context) {
        AppMethodBeat.i(93107);
        AppMethodBeat.o(93107);
    }

    /**
     * Forwards the SDK login result. On success the token is read from data.token in the JSON msg,
     * and the fourth argument carries the response's gyuid.
     */
    internal class LoginCallback(val callback: (isSuccess: Boolean, code:String, token: String?, msg: String?) -> Unit) : GyCallBack {
        override fun onFailed(response: GYResponse) {
            AppMethodBeat.i(92960);
            Logger.e("GTOneKeyLogin", "[login] failed gyResponse: {" + response + "}")
            callback.invoke(false, response.code.toString(), null, response.msg)
            AppMethodBeat.o(92960);
        }

        override fun onSuccess(response: GYResponse) {
            AppMethodBeat.i(92948);
            val gyuid = response.gyuid
            try {
                // A JSON msg without data or token still reports success with a null token. Only
                // an exception turns the result into a failure that carries the raw msg.
                val jsonObject = JSONObject.parseObject(response.msg)
                val jToken = jsonObject?.getJSONObject("data")
                val token = jToken?.getString("token")
                callback.invoke(true, response.code.toString(), token, gyuid)
            } catch (e: Exception) {
                callback.invoke(false, response.code.toString(), null, response.msg)
            }
            AppMethodBeat.o(92948);
        }
    }

    /**
     * Both outcomes go through notifyResult, which posts to the main looper, so the caller's
     * lambda runs on the main thread.
     */
    internal class PreLoginCallback(val callback: (isSuccess: Boolean, code:String, msg: String?, operatorName: String, phone: String) -> Unit) : GyCallBack {

        override fun onSuccess(gyResponse: GYResponse) {
            AppMethodBeat.i(93015);
            notifyResult(true, gyResponse)
            AppMethodBeat.o(93015);
        }

        override fun onFailed(gyResponse: GYResponse) {
            AppMethodBeat.i(93026);
            Logger.e("GTOneKeyLogin", "[ePreLogin] failed gyResponse: {$gyResponse}")

            notifyResult(false, gyResponse)
            AppMethodBeat.o(93026);
        }

        private fun notifyResult(success:Boolean, gyResponse: GYResponse) {
            AppMethodBeat.i(93049);
            val msg = gyResponse.msg
            val code = gyResponse.code.toString()
            var msgJsonObj:JSONObject? = null
            try {
                // A msg that fails to parse is ignored. Phone and operator then default to empty
                // strings, while the raw msg is still passed on. When parsing succeeds, phone
                // comes from "number" and operator from "operatorType".
                msgJsonObj = JSONObject.parseObject(msg)
            }catch (e:Exception){
                // NoOps
            }
            val phone = msgJsonObj?.getString("number") ?: ""
            val operator = msgJsonObj?.getString("operatorType") ?: ""
            Handler(Looper.getMainLooper()).post {
                AppMethodBeat.i(92988);
                callback.invoke(success, code, msg, operator, phone)
                AppMethodBeat.o(92988);
            }
            AppMethodBeat.o(93049);
        }
    }

}
