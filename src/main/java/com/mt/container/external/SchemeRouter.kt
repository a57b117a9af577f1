/*
 * Routes the URI of an incoming intent (an external scheme or a universal link) to an ARouter
 * destination and then finishes the Activity that received it. handleIntent passes the intent to
 * resolveIntent, which replaces a universal link with its "scheme" query parameter when that
 * parameter starts with "ypp". On API 23 and up, routeByVersion runs the one-time phone-state
 * permission request before calling routeUri. routeUri handles universal links, Zhima results,
 * face returns and Alipay returns directly. Any other URI opens at once when the user is logged
 * in; otherwise it waits in pendingUri and pendingCallback until pendingOpener sees a login.
 */
package com.mt.container.external

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.pay.result.AlipayResultEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.mt.container.MainActivity
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import login2.LoginFlowUtils
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import permission.request.PermissionRequester
import log.Logger
import storage.KeyValueStore
import java.net.URLDecoder

/**
 * Scheme 路由处理器
 * <p>
 * 集中处理外部 scheme / universal link 的路由逻辑.
 * </p>
 * <pre>
 * 外部唤起 → 登录检查 → {
 *     已登录 → 路由 & finish
 *     未登录 → 存入 pending → finish
 * }
 * </pre>
 */
public object SchemeRouter {

    /**
     * Holds a single URI, written by storePending and read and cleared by pendingOpener.onLogin,
     * so a later logged-out call replaces an earlier one.
     */
    private var pendingUri: Uri? = null
    private var pendingCallback: ((Uri?) -> Unit)? = null

    /**
     * Does nothing for a null activity. A null intent is still routed with a null URI, which
     * passes every check in routeUri and reaches the login gate.
     */
    @JvmStatic
    fun handleIntent(activity: Activity?, intent: Intent?, onEntryComplete: ((Uri?) -> Unit)?) {
        if (activity == null) return

        if (!LoginFlowUtils.isAgreementAccepted()) {
            resolveIntent(activity, intent, onEntryComplete)
        } else {
            resolveIntent(activity, intent, onEntryComplete)
        }
    }

    private fun resolveIntent(activity: Activity, intent: Intent?, onEntryComplete: ((Uri?) -> Unit)?) {
        var uri: Uri? = intent?.data

        val universalUri = parseSchemeUri(uri)
        if (universalUri != null) {
            routeByVersion(activity, universalUri, onEntryComplete)
        } else {
            Logger.i("InitAppUtil", "uri:$uri")
            routeByVersion(activity, uri, onEntryComplete)
        }
    }

    /**
     * Returns non-null only for http or https links on host ulink.app.example whose "scheme"
     * parameter starts with "ypp"; every other case yields null.
     */
    private fun parseSchemeUri(uri: Uri?): Uri? {
        if (uri == null) return null
        val scheme = uri.scheme
        val host = uri.host
        if (isUniversalLink(scheme, host)) {
            val schemeParam = uri.getQueryParameter("scheme")
            if (!schemeParam.isNullOrEmpty()) {
                val decoded = schemeParam
                if (decoded.isNotEmpty() && decoded.startsWith("ypp")) {
                    return Uri.parse(decoded)
                }
            }
        }
        return null
    }

    private fun isUniversalLink(scheme: String?, host: String?): Boolean {
        return host == "ulink.app.example" && ("http" == scheme || "https" == scheme)
    }

    private fun routeByVersion(activity: Activity, uri: Uri?, onEntryComplete: ((Uri?) -> Unit)?) {
        // Below API 23 there are no runtime permissions, so the permission step is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            routeUri(activity, uri, onEntryComplete)
        } else {
            checkPhoneState(activity) { routeUri(activity, uri, onEntryComplete) }
        }
    }

    /**
     * 首次进入时先请求电话状态权限, 之后直接执行 nextAction.
     */
    private fun checkPhoneState(activity: Activity, nextAction: () -> Unit) {
        // The flag defaults to true and becomes false only after nextAction runs inside the
        // permission callback.
        val isFirstGet = KeyValueStore.getInstance().getBoolean("READ_PHONE_STATE_FIRST", true)
        // If the activity is finishing or destroyed, nextAction never runs, so the URI is not
        // routed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (isFirstGet) {
                PermissionRequester.requestPhoneState(activity, "bxNormal") {
                    nextAction()
                    KeyValueStore.getInstance().put("READ_PHONE_STATE_FIRST", false)
                }
            } else {
                nextAction()
            }
        }
    }

    /**
     * 统一 scheme 路由 — 登录门禁
     * <p>
     * 已登录: 直接转发 → finish
     * 未登录: 存入 pending → finish
     * </p>
     */
    private fun routeUri(activity: Activity, uri: Uri?, onEntryComplete: ((Uri?) -> Unit)?) {
        var routeUri = uri
        // Universal links get here only when parseSchemeUri found no usable "scheme" parameter.
        // Their "web_url" parameter, if present, is opened as an ARouter path above the main
        // entry, errors are ignored, and the activity always finishes.
        val isUniversalUrl = isUniversalLink(routeUri?.scheme, routeUri?.host)
        if (isUniversalUrl) {
            ensureMainActivity(activity)
            if (routeUri != null) {
                val webUrl = routeUri.getQueryParameter("web_url")
                if (!TextUtils.isEmpty(webUrl)) {
                    val url = webUrl
                    try {
                        ARouter.getInstance().build(url).navigation(activity)
                    } catch (e: Exception) { /* 路由失败时忽略 */ }
                }
            }
            activity.finish()
        } else if (uri != null && uri.toString().contains("ZhimaCertResult")) {
            ARouter.getInstance().build(uri).navigation(activity)
            activity.finish()
        } else if (uri != null && uri.toString().contains("/aliface/")) {
            activity.finish()
        } else if (uri != null && uri.toString().contains("backfromalipay")) {
            val errCode = uri.getQueryParameter("errCode")
            val errStr = uri.getQueryParameter("errStr")
            val event = AlipayResultEvent()
            // For example, errCode=2001 gives status 1, while errCode=9000 or a missing errCode
            // gives 0.
            event.status = if ("0000" == errCode || "2001" == errCode) 1 else 0
            event.errorMessage = errStr
            EventBus.getDefault().post(event)
            ensureMainActivity(activity)
            activity.finish()
        } else {
            // Only URIs that matched none of the branches above need a login. When the user is
            // logged out, the URI and callback are stored and account state is cleared before
            // finishing.
            val accountService = AccountService.getInstance()
            if (accountService.isLoggedIn()) {
                openUri(activity, uri, onEntryComplete)
            } else {
                storePending(uri, onEntryComplete)
                AccountService.getInstance().clear()
                activity.finish()
            }
        }
    }

    /**
     * 暂存未登录时的 scheme 及回调
     */
    private fun storePending(uri: Uri?, onEntryComplete: ((Uri?) -> Unit)?) {
        // Registers pendingOpener so that the next login delivers the stored URI.
        AccountService.getInstance().addListener(pendingOpener)
        pendingUri = uri
        pendingCallback = onEntryComplete
    }

    /**
     * 登录后打开暂存的 scheme (在其他登录监听打开首页之后)
     */
    private val pendingOpener = object : AccountListener {
        override fun onLogin(accountService: IAccountService, loginType: LoginType) {
            // The pending state is copied and cleared, and the listener removed, before the posted
            // work runs, so one login delivers the URI at most once.
            val uri = pendingUri
            val callback = pendingCallback
            pendingUri = null
            pendingCallback = null
            AccountService.getInstance().removeListener(this)
            // Posted to the main looper. The callback runs before navigation, and navigation is
            // made without an Activity context.
            Handler(Looper.getMainLooper()).post {
                callback?.invoke(uri)
                try {
                    if (uri != null) ARouter.getInstance().build(uri).greenChannel().navigation()
                } catch (e: Throwable) {
                    Logger.e("InitAppUtil", e.toString())
                }
            }
        }

        override fun onLogout(accountService: IAccountService) {}

        override fun onUpdated(accountService: IAccountService) {}
    }

    @JvmStatic
    fun openUri(context: Activity, uri: Uri?, onEntryComplete: ((Uri?) -> Unit)?) {
        // The main entry is started first so the target opens above it. The callback gets the URI
        // synchronously, while navigation is posted to the calling thread's looper.
        ensureMainActivity(context)
        onEntryComplete?.invoke(uri)
        Handler().post {
            try {
                if (uri != null) {
                    // URIs whose text contains "greenchannel=false" pass through ARouter
                    // interceptors; all others skip them via greenChannel.
                    if (uri.toString().contains("greenchannel=false")) {
                        ARouter.getInstance().build(uri).navigation()
                    } else {
                        ARouter.getInstance().build(uri).greenChannel().navigation(context)
                    }
                }
            } catch (e: Throwable) {
                Logger.e("InitAppUtil", e.toString())
            } finally {
                // Finishes the activity whether navigation succeeded, threw, or the URI was null.
                context.finish()
            }
        }
    }

    private fun ensureMainActivity(activity: Activity) {
        try {
            if (!isMainRunning(activity)) {
                ARouter.getInstance().build("/main/entry").greenChannel().navigation(activity)
            }
        } catch (e: Throwable) {
            // Failures to start the main entry are only logged.
            Logger.e("InitAppUtil", e.toString())
        }
    }

    private fun isMainRunning(activity: Activity): Boolean {
        var isMainRunning = false
        try {
            val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Scans up to 10 tasks and stops at the first whose base activity is MainActivity. Any
            // exception leaves the result false.
            val taskList = activityManager.getRunningTasks(10)
            if (taskList != null && taskList.size > 0) {
                for (i in taskList.indices) {
                    if (!isMainRunning) {
                        val mRunningTask = taskList[i]
                        val cn = mRunningTask.baseActivity
                        isMainRunning = cn != null && MainActivity::class.java.name == cn.className
                    } else {
                        break
                    }
                }
            }
        } catch (e: Throwable) { /* intentionally empty */ }
        return isMainRunning
    }
}
