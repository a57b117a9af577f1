/*
 * Wraps a one-key login SDK in a singleton that initializes it, pre-fetches the number, requests
 * an auth token and reports each outcome to analytics. Initialization is asynchronous, so preLogin
 * either starts the pre-fetch directly or hands PreLoginTask to init, which runs it only once the
 * SDK reports itself initialized. The pre-fetch callback stores the operator, masked phone and
 * success flag in shared state, notifies the registered listener, then tracks and logs the result.
 * The stored operator code drives the service name, terms name and terms URL getters.
 */
package com.bx.login.quick

import android.content.Context
import android.text.TextUtils
import com.bx.core.analytics.PageTracker
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import log.Logger

/**
 * 一键登录辅助：SDK 初始化、预取号、授权请求及相关埋点。
 */
object OneKeyLoginHelper {
    /**
     * The implementation is created lazily, so the first call that touches loginImp, including
     * isSdkInitialized, constructs it.
     */
    private val loginImpLazy = lazy { GTOneKeyLoginImp() }
    private val loginImp: GTOneKeyLoginImp by loginImpLazy

    /**
     * Written from each pre-fetch result and reset to false by initialize.
     */
    var preLoginSuccess = false
        private set

    /**
     * Overwritten only by a non-empty pre-fetch value, so an empty result keeps the previous
     * phone.
     */
    private var maskedPhone: String? = null
    /**
     * Operator code matched against "CM", "CU" and "CT" by the getters below; also overwritten
     * only when non-empty.
     */
    private var operator: String? = null

    /**
     * Set true after any pre-fetch callback, success or failure.
     */
    private var preLoginDone = false


    fun getMaskedPhone(): String? {
        return maskedPhone
    }

    fun setPreLoginDone(loginDone: Boolean) {
        preLoginDone = loginDone

    }

    fun isPreLoginDone(): Boolean {
        return preLoginDone
    }

    /**
     * Single listener slot: setting a new callback replaces the old one, and it is invoked on
     * every pre-fetch result until cleared.
     */
    private var preLoginCallback: ((Boolean) -> Unit)? = null

    fun isSdkInitialized(): Boolean = loginImp.isInit()

    fun setPreLoginCallback(callback: ((Boolean) -> Unit)?) {
        preLoginCallback = callback
    }

    fun getPreLoginCallback(): ((Boolean) -> Unit)? = preLoginCallback

    /**
     * 初始化 SDK
     */
    fun initSdk() {
        // Unlike preLogin, no pre-fetch follows this initialization.
        if (isSdkInitialized()) return
        initSdkWithCallback(null)
    }

    /**
     * 初始化 SDK，初始化成功后执行 requirePreLogin。
     */
    private fun initSdkWithCallback(requirePreLogin: Runnable?) {
        // Init success is read from isInit rather than from the returned code, so requirePreLogin
        // runs only when the SDK is actually initialized.
        loginImp.initSdk(EnvironmentService.getInstance().getContext()) { code, result ->
            trackInitResult(code.orEmpty(), result.orEmpty())
            Logger.info("OneKeyLoginHelper", "[init] code = $code result = $result")
            // If init fails the task is dropped, and the pre-fetch listener is never called.
            if (loginImp.isInit()) requirePreLogin?.run()
        }
    }

    /**
     * Pre-fetches the login token, initializing the SDK first if needed.
     */
    @JvmStatic
    fun preLogin() {
        if (isSdkInitialized()) startPreLogin()
        else {
            Logger.info("OneKeyLoginHelper", "[preLogin] not init")
            initSdkWithCallback(PreLoginTask)
        }
    }

    fun clearPreLoginCallback() {
        preLoginCallback = null
    }

    // 预取号并记录结果
    private fun startPreLogin() {
        // Start time for the elapsed duration recorded on success.
        val time = System.currentTimeMillis()
        loginImp.preLogin(
            EnvironmentService.getInstance().getContext()
        ) { pResult, pCode, pError, pOperator, pPhone ->
            Logger.info("OneKeyLoginHelper", "[preLogin] $pResult, code=$pCode, msg: $pError, operator:$pOperator")

            // Marked done before anything else, so a failed pre-fetch also counts as done.
            setPreLoginDone(true)
            if (!TextUtils.isEmpty(pOperator)) {
                operator = pOperator
            }
            if (!TextUtils.isEmpty(pPhone)) {
                maskedPhone = pPhone
            }
            preLoginSuccess = pResult
            // 通知预取号结果
            getPreLoginCallback()?.invoke(preLoginSuccess)
            // pCode is asserted non-null here, after the listener has already been notified.
            trackPrepareGetMobile(pResult, pCode!!, pError)
            if (pResult) {
                // 统计预登陆时间
                Soraka.recordEvent(
                    "Login", "PreLogin", System.currentTimeMillis() - time
                )
            } else {
                Soraka.logError("Login", "PreLogin", "error: $pError")
            }
        }
    }

    /**
     * 请求一键登录授权，结果回调给 function
     */
    fun requestAuthToken(
        context: Context?,
        function: ((Boolean, code: String, msg: String?, token: String?) -> Unit)?
    ) {
        // A null context falls back to the environment's context.
        loginImp.login(context ?: EnvironmentService.getInstance().getContext()) { result, code, msg, sessionId ->
            function?.invoke(result, code, msg, sessionId)
        }
    }

    /**
     * 认证服务名称
     */
    fun getAuthServiceName() = when {
        // An unmatched or null operator yields an empty string, as in the two getters below.
        TextUtils.equals("CM", operator) -> "中国移动提供认证服务"
        TextUtils.equals("CU", operator) -> "中国联通提供认证服务"
        TextUtils.equals("CT", operator) -> "天翼账号提供认证服务"
        else -> ""
    }

    /**
     * 读出服务条款名称
     */
    fun getServiceTermsName(): String = when {
        TextUtils.equals("CM", operator) -> "中国移动认证服务条款"
        TextUtils.equals("CU", operator) -> "联通统⼀认证服务条款"
        TextUtils.equals("CT", operator) -> "天翼账号服务与隐私政策"
        else -> ""
    }

    /**
     * 读出服务条款页面 URL
     */
    fun getServiceTermsUrl(): String = when {
        TextUtils.equals("CM", operator) -> "https://wap.cmpassport.com/resources/html/contract.html"
        TextUtils.equals("CU", operator) -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
        TextUtils.equals("CT", operator) -> "https://ctaccount.21cn.com/agreementList.html?hidetop=true&appKey="
        else -> ""
    }

    /**
     * Resets only the success flag and the SDK's pre-fetch state; maskedPhone, operator and
     * preLoginDone keep their values.
     */
    fun initialize(context: Context) {
        preLoginSuccess = false
        loginImp.clearPreLogin(context)
    }

    /**
     * Given to init as its callback so the pre-fetch starts only after asynchronous init succeeds.
     */
    private object PreLoginTask : Runnable {
        override fun run() {
            startPreLogin()
        }
    }

    private fun trackInitResult(errorCode: String, reason: String) {
        val params = HashMap<String, String>(4)
        // Success comes from the SDK state, not from errorCode, and fail_reason is added only on
        // failure.
        val result = isSdkInitialized()
        params["result"] = if (result) "success" else "fail"
        params["result_code"] = errorCode
        if (!result) {
            params["fail_reason"] = reason
        }
        params["device_id"] = PreferenceHelper.getStoredToken()
        PageTracker.track(
            "page_OneClickLogin",
            "event_initializeResult",
            "ElementId-72853535",
            params
        )
    }

    private fun trackPrepareGetMobile(result: Boolean, errorCode: String, reason: String?) {
        val params = HashMap<String, String?>(4)
        params["prepareGetMobile_result"] = if (result) "success" else "fail"
        params["result_code"] = errorCode.toString()
        params["page_source"] = "0"
        // The reason, which may be null, is recorded only for a failed pre-fetch.
        if (!result) {
            params["result_reason"] = reason
        }
        params["device_id"] = PreferenceHelper.getStoredToken()
        PageTracker.track(
            "page_OneClickLogin",
            "event_clickPrepareGetMobile",
            "ElementId-85GHC33G",
            params
        )
    }
}
