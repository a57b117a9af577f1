/*
 * Serves the app-level bridge calls from H5 pages: onPrepare registers the action names, and
 * handleEvent routes each incoming event to a branch that opens a browser, app or settings screen,
 * checks installs and permissions, toggles keep-screen-on, reads or writes the clipboard, adds a
 * calendar reminder, or runs an AuthTask through AuthSubscriber. handleEvent stores the latest
 * bridge context and event in two fields. onPermissionGranted, onDenied and
 * checkNotificationSwitch read those fields to address their replies. Asynchronous callbacks write
 * the fields again before replying, so each reply reaches the event that started it. Outcomes are
 * reported in a "status" field: 1 or -1, and 200 for auth.
 */
package com.velvatra.android.h5container.plugin.app

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.util.CalendarHelper
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

import io.reactivex.Observable

import app.toast.LuxToast
import h5.bridge.EventDispatcher
import permission.request.PermissionRequester

import java.text.ParseException
import java.text.SimpleDateFormat

import callback.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import schedulers.RxSchedulers2

/**
 * APP能力
 */
class AppPlugin : BasePlugin() {
    /**
     * Last event handed to handleEvent or restored by a callback; the reply helpers send to it
     * because they take no event argument.
     */
    private var h5Event: H5Event? = null

    /**
     * Bridge used by the reply helpers; it is paired with h5Event and is always written together
     * with it.
     */
    private var h5BridgeContext: H5BridgeContext? = null

    /**
     * Both fields are overwritten before dispatch, so any synchronous reply helper answers this
     * event. Some branches send nothing: a keep-screen-on call, a shortcut call, an unknown type
     * code, or a clipboard request that was refused or found no clip all leave the page without a
     * reply.
     */
    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event) {
        AppMethodBeat.i(69893);
        h5BridgeContext = bridgeContext
        h5Event = event
        when (event.action) {
            ACTION_OPEN_SYSTEM_BROWSER -> {
                // A missing url becomes "", which is answered with status -1 and the "invalid url"
                // message before any intent is built.
                var url = h5Event?.params?.getString("url") ?: ""
                if (TextUtils.isEmpty(url)) {
                    val result = JSONObject()
                    result.put("status", -1)
                    bridgeContext.sendBridgeResult(event, ResponseData(0, "url不合法", result))
                } else {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    // If no installed app handles ACTION_VIEW for this URI, startActivity throws
                    // ActivityNotFoundException and the page gets status -1 instead; the empty
                    // success reply is sent only after startActivity returns.
                    try {
                        h5BridgeContext?.context?.startActivity(intent)
                        bridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
                    } catch (e: ActivityNotFoundException) {
                        val result = JSONObject()
                        result.put("status", -1)
                        bridgeContext.sendBridgeResult(event, ResponseData(0, "", result))
                    }
                }
            }
            ACTION_IS_APP_INSTALLED -> {
                // Two request shapes are served: a "packages" array answered with installedList,
                // and a single "package" string answered with installed. A request carrying both
                // gets two replies.
                val packages = h5Event?.params?.getJSONArray("packages")
                if (packages != null) {
                    // Entries are set by index, so the flags line up with the input; for example,
                    // ["a","b"] with only b installed yields [false,true].
                    val result = JSONArray(packages.size)
                    for (i in 0 until packages.size) {
                        // A null array entry is looked up as the empty string.
                        var b = packages.getString(i) ?: ""
                        result[i] = isInstalled(h5Context.activity, b)
                    }
                    h5BridgeContext?.apply {
                        val res = JSONObject()
                        res["installedList"] = result
                        sendBridgeResult(event, ResponseData(0, "", res))
                    }
                }
                var packageName = h5Event?.params?.getString("package")
                packageName?.apply {
                    run {
                        val res = JSONObject()
                        // Inside apply, this is the requested package name string.
                        res.put("installed", isInstalled(h5Context.activity, this))
                        h5BridgeContext?.sendBridgeResult(event, ResponseData(0, "", res))
                    }
                }
            }
            ACTION_OPEN_NOTIFICATION_SETTING -> {
                openNotificationSetting()
            }
            ACTION_CHECK_NOTIFICATION_SWITCH -> {
                checkNotificationSwitch()
            }
            // Only 1 and 0 change the window flag, and other values are ignored. getIntValue reads
            // a missing key as 0, so an absent isOpen clears the flag.
            ACTION_KEEP_SCREEN_ON ->  h5Event?.params?.apply {
                var isOpen = getIntValue("isOpen")
                when {
                    isOpen == 1 -> {
                        h5Context.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }

                    isOpen == 0 -> {
                        h5Context.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            }
            // Type codes: 1 is record-audio and 2 is camera, both checked without prompting; 3
            // (location) and 5 (storage) go through PermissionRequester, which answers in a later
            // callback; 4 checks whether notifications are enabled. Any other type sends no reply.
            ACTION_CHECK_AUTH_GRANTED -> h5Event?.params?.apply {
                var type = getIntValue("type")
                when {
                    type == 1 -> {
                        if (ActivityCompat.checkSelfPermission(h5Context.activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted()
                        } else {
                            onDenied()
                        }
                    }
                    type == 2 -> {
                        if (ActivityCompat.checkSelfPermission(h5Context.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted()
                        } else {
                            onDenied()
                        }
                    }
                    type == 3 -> {
                        PermissionRequester.requestLocation(h5Context.activity, "h5") { granted ->
                            AppMethodBeat.i(79314);
                            AppMethodBeat.i(79322);
                            // This callback can run after other events have overwritten the
                            // fields, so restoring them sends onPermissionGranted/onDenied to this
                            // request.
                            h5BridgeContext = bridgeContext; h5Event = event
                            if (granted) {
                                LuxToast.showIconFont("定位权限已开启")
                                onPermissionGranted()
                            } else {
                                onDenied()
                            }

                            AppMethodBeat.o(79322);
                            AppMethodBeat.o(79314);
                        }
                    }
                    type == 4 -> {
                        // Type 4 only reads the notification switch, so the page gets status 1 or
                        // -1 at once with no prompt.
                        var compat = NotificationManagerCompat.from(h5Context.activity)
                        if (compat.areNotificationsEnabled()) {
                            onPermissionGranted()
                        } else {
                            onDenied()
                        }
                    }
                    type == 5 -> {
                        PermissionRequester.requestStorage(h5Context.activity, "h5") { granted ->
                            AppMethodBeat.i(75342);
                            AppMethodBeat.i(75345);
                            // Restored for the same reason as in the location callback.
                            h5BridgeContext = bridgeContext; h5Event = event
                            if (granted) {
                                onPermissionGranted()
                            } else {
                                onDenied()
                            }
                            AppMethodBeat.o(75345);
                            AppMethodBeat.o(75342);
                        }
                    }
                }
            }
            ACTION_DISPATCH_EVENT -> {
                // getString returns null for a missing key, and Any?.toString() turns that into
                // the text "null", so the dispatcher never receives a Kotlin null here.
                val eventName = h5Event?.params?.getString("event").toString()
                val payload = h5Event?.params?.getString("payload").toString()
                EventDispatcher.dispatchEvent(eventName, payload)
                h5BridgeContext?.apply {
                    val res = JSONObject()
                    sendBridgeResult(event, ResponseData(0, "", res))
                }
            }
            ACTION_OPEN_APP -> {
                // A missing param arrives as the text "null" rather than "". It passes the
                // emptiness check below and then fails the component lookup, which ends in the
                // catch with status -1.
                val packageStr = h5Event?.params?.getString("package").toString()
                val classNameStr = h5Event?.params?.getString("className").toString()
                val tokenStr = h5Event?.params?.getString("token").toString()

                if (!TextUtils.isEmpty(packageStr) && !TextUtils.isEmpty(classNameStr)) {
                    try {
                        // getActivityInfo throws NameNotFoundException when the component is
                        // unknown. An activity that is not exported is not started, and the page
                        // gets status -1 instead.
                        val activityInfo = h5Context.activity.packageManager.getActivityInfo(ComponentName(packageStr, classNameStr), 0)
                        if (activityInfo.exported) {
                            val intent = Intent()
                            intent.setClassName(packageStr, classNameStr)
                            // The page's token reaches the target activity as the "token" string
                            // extra.
                            intent.putExtra("token", tokenStr)
                            h5Context.activity.startActivity(intent)
                            h5BridgeContext?.sendBridgeResult(event, ResponseData.EMPTY)
                        } else {
                            val res = JSONObject()
                            res["status"] = -1
                            bridgeContext.sendBridgeResult(event, ResponseData(0, "", res))
                        }
                    } catch (e: Throwable) {
                        val res = JSONObject()
                        res["status"] = -1
                        bridgeContext.sendBridgeResult(event, ResponseData(0, "", res))
                    }
                }
            }
            ACTION_ADD_REMINDER -> {
                // The whole reminder flow runs inside the calendar-permission callback, so every
                // reply below is asynchronous. A refusal is answered with status -1.
                PermissionRequester.requestCalendar(bridgeContext.context as Activity, "h5") { granted ->
                    AppMethodBeat.i(73348);
                    AppMethodBeat.i(73366);
                    // Restored so that onDenied below, and the Runnables, answer this event.
                    h5BridgeContext = bridgeContext; h5Event = event
                    if (granted) {
                        val title = h5Event?.params?.getString("title").toString()
                        val date = h5Event?.params?.getString("date").toString()
                        var f = "yyyy-MM-dd HH:mm:ss"
                        // SimpleDateFormat built this way uses the default locale and time zone,
                        // so the date string is read as device-local time. parse.time is then
                        // epoch milliseconds.
                        val simpleDateFormat = SimpleDateFormat(f)
                        // An unparseable date becomes null and is answered with status -1, the
                        // same reply as a permission refusal.
                        val parse = try { simpleDateFormat.parse(date) } catch (e: ParseException) { null }
                        val context: Context? = bridgeContext.context as? Context
                        if (parse == null) {
                            onDenied()
                        } else {
                        // The first Runnable replies status 1 and the second replies status -1.
                        // Each one writes the fields again first, because CalendarHelper may
                        // invoke it after other events have arrived.
                        CalendarHelper.addCalendarEvent(context, title, "", parse.time, 0, Runnable {
                            AppMethodBeat.i(78604);
                            h5BridgeContext = bridgeContext; h5Event = event
                            onPermissionGranted()
                            AppMethodBeat.o(78604);
                        }, Runnable {
                            AppMethodBeat.i(77521);
                            h5BridgeContext = bridgeContext; h5Event = event
                            onDenied()
                            AppMethodBeat.o(77521);
                        }
                        )
                        }
                    } else {
                        onDenied()
                    }

                    AppMethodBeat.o(73366);
                    AppMethodBeat.o(73348);
                }
            }
            // Nothing is sent back from this branch. If getExtraWebHandler() returns null, the
            // safe call skips share and the request does nothing.
            ACTION_CREATE_DESKTOP_SHORTCUT->{
                val icon = h5Event?.params?.getString("icon").toString()
                val title = h5Event?.params?.getString("title").toString()
                val link = h5Event?.params?.getString("link").toString()
                H5ContainerManager.getExtraWebHandler()?.share(h5Context.activity,icon,title,link)
            }
            /** 获取粘贴板数据 */
            ACTION_CLIPBOARD_DATA -> {
                // The page gets a reply only when permission is granted, a clipboard manager
                // exists and the clip holds at least one item. This callback uses the captured
                // bridgeContext and event directly, so it does not restore the fields.
                PermissionRequester.requestClipboard(h5Context?.activity, "h5") { granted ->
                    AppMethodBeat.i(81227);
                    AppMethodBeat.i(81240);
                    if (granted) {
                        val clipboardManager: ClipboardManager? = h5Context?.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        if (clipboardManager != null) {
                            val clip = clipboardManager.primaryClip
                            if (clip != null && clip.itemCount > 0) {
                                // Only the first item is read. An item with no text yields "".
                                val str = clip.getItemAt(0)?.text?.toString() ?: ""

                                val res = JSONObject()
                                res.put("content", str)
                                val data = ResponseData(0, "", res)
                                bridgeContext.sendBridgeResult(event, data)
                            }
                        }
                    }
                    AppMethodBeat.o(81240);
                    AppMethodBeat.o(81227);
                }
            }
            /** 获取APP信息[应用名] */
            APP_GET_APP_INFO -> {
                val activity: Activity = h5Context.activity
                // A labelRes of 0 means the label is stored as literal text in nonLocalizedLabel;
                // otherwise the string resource is resolved in the current locale.
                val labelRes = activity.applicationInfo.labelRes
                val appName = if (labelRes == 0) activity.applicationInfo.nonLocalizedLabel.toString() else activity.getString(labelRes)
                val res = JSONObject()
                res.put("appName", appName)
                bridgeContext.sendBridgeResult(event, ResponseData(0, "", res))
            }
            /** 设置粘贴板数据 */
            ACTION_SET_CLIPBOARD_DATA -> {
                // The text is read before the permission prompt, so the callback writes what was
                // sent with this event. A missing key becomes the text "null".
                val str = h5Event?.params?.getString("text").toString()

                PermissionRequester.requestClipboard(h5Context?.activity, "h5") { granted ->
                    AppMethodBeat.i(82646);
                    AppMethodBeat.i(82656);
                    if (granted) {
                        val clipboardManager: ClipboardManager? = h5Context?.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        if (clipboardManager != null) {
                            // "clip_data" is the ClipData label, not the copied content.
                            val content: ClipData = ClipData.newPlainText("clip_data", str)
                            clipboardManager.setPrimaryClip(content)

                            // The empty success reply is sent only after setPrimaryClip; a refusal
                            // or a missing clipboard manager sends nothing.
                            bridgeContext.sendBridgeResult(event, ResponseData.EMPTY)
                        }
                    }
                    AppMethodBeat.o(82656);
                    AppMethodBeat.o(82646);
                }
            }
            /** 请求支付宝auth授权 */
            ACTION_REQUIRE_AUTH_CODE -> {
                // Missing params fall back to "" through the elvis operator, unlike the toString()
                // reads elsewhere.
                val packageName = h5Event?.params?.getString("package") ?: ""
                val authInfo = h5Event?.params?.getString("scheme") ?: ""
                val activity = h5Context.activity as Activity
                if (isInstalled(activity, packageName)) {
                    // Only ALIPAY_APP has a handler. Any other installed package gets no reply.
                    when (packageName) {
                        ALIPAY_APP -> {
                            alipayAuth(activity, authInfo, event)
                        }
                    }
                } else {
                    val res = JSONObject()
                    res["status"] = -1
                    bridgeContext.sendBridgeResult(event, ResponseData(0, "应用未安装", res))
                }
            }
        }
        AppMethodBeat.o(69893);
    }

    /**
     * The auth call is subscribed on the scheduler from RxSchedulers2.io() and observed on the
     * Android main thread, so the reply is sent on the main thread. The returned string is passed
     * through unchanged as authInfo with status 200. The reply uses the event parameter but reads
     * h5BridgeContext at emission time.
     */
    private fun alipayAuth(activity: Activity, authInfo: String, event: H5Event) {
        AppMethodBeat.i(69904);
        Observable.create(AuthSubscriber(activity, authInfo)).subscribeOn(RxSchedulers2.io()).observeOn(
                AndroidSchedulers.mainThread())
                .subscribe(ResultCallback<String> { str ->
                    AppMethodBeat.i(87480);
                    AppMethodBeat.i(87493);
                    val result = JSONObject()
                    result.put("status", 200)
                    result.put("authInfo", str)
                    val data = ResponseData(0, "", result)
                    h5BridgeContext?.sendBridgeResult(event, data)
                    AppMethodBeat.o(87493);
                    AppMethodBeat.o(87480);
                })
        AppMethodBeat.o(69904);
    }

    /**
     * Each of the 14 actions that handleEvent switches on is registered here. Four of them use
     * literals equal to the constants ACTION_CLIPBOARD_DATA, ACTION_SET_CLIPBOARD_DATA,
     * ACTION_REQUIRE_AUTH_CODE and ACTION_OPEN_SYSTEM_BROWSER, so renaming one of those constants
     * does not change its registration.
     */
    override fun onPrepare(actionRegistry: ActionRegistry) {
        AppMethodBeat.i(69915);
        actionRegistry.addAction(ACTION_IS_APP_INSTALLED)
        actionRegistry.addAction(ACTION_OPEN_NOTIFICATION_SETTING)
        actionRegistry.addAction(ACTION_CHECK_NOTIFICATION_SWITCH)
        actionRegistry.addAction(ACTION_KEEP_SCREEN_ON)
        actionRegistry.addAction(ACTION_CHECK_AUTH_GRANTED)

        actionRegistry.addAction(ACTION_DISPATCH_EVENT)
        actionRegistry.addAction(ACTION_OPEN_APP)
        actionRegistry.addAction(ACTION_ADD_REMINDER)

        actionRegistry.addAction(ACTION_CREATE_DESKTOP_SHORTCUT)

        actionRegistry.addAction("app_get_clipboard_data")
        actionRegistry.addAction(APP_GET_APP_INFO)
        actionRegistry.addAction("app_setClipboardData")

        actionRegistry.addAction("app_requireAuthCode")
        actionRegistry.addAction("app_openSystemBrowser")
        AppMethodBeat.o(69915);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which is reported
     * as false. Any returned info counts as installed.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean {
        AppMethodBeat.i(69935);
        val pm: PackageManager = context.packageManager
        var info: PackageInfo? = null
        try {
            info = pm.getPackageInfo(packageName, 0)
            if (info != null) {
                AppMethodBeat.o(69935);
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(69935);
        return false
    }

    /**
     * First tries the app's notification settings page, putting the package and uid under both the
     * android.provider extra keys and the app_package/app_uid keys. If starting that activity
     * throws, it falls back to the app details page built from a package: URI. No bridge reply is
     * sent either way.
     */
    private fun openNotificationSetting() {
        AppMethodBeat.i(70003);
        try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", h5Context.activity.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", h5Context.activity.applicationInfo.uid)
            intent.putExtra("app_package", h5Context.activity.packageName)
            intent.putExtra("app_uid", h5Context.activity.applicationInfo.uid)
            h5Context.activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", h5Context.activity.packageName, null)
            // The fallback startActivity sits outside any try, so an exception here leaves the
            // method.
            h5Context.activity.startActivity(intent)
        }
        AppMethodBeat.o(70003);
    }

    /**
     * Reads the fields, so it must run after handleEvent has set them; the !! throws if no bridge
     * context is stored.
     */
    private fun checkNotificationSwitch() {
        AppMethodBeat.i(70010);
        val result = JSONObject()
        result["isOpen"] = NotificationManagerCompat.from(h5Context.activity).areNotificationsEnabled()
        h5BridgeContext!!.sendBridgeResult(h5Event, ResponseData(0, "", result))
        AppMethodBeat.o(70010);
    }

    /**
     * Sends status 1 to the event held in the fields. Callers on asynchronous paths restore both
     * fields before calling it.
     */
    private fun onPermissionGranted() {
        AppMethodBeat.i(70024);
        var result = JSONObject()
        result["status"] = 1
        h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", result))
        AppMethodBeat.o(70024);
    }

    /**
     * Sends status -1 in the same way. It covers refusal, an unparseable reminder date and a
     * calendar failure alike.
     */
    private fun onDenied() {
        AppMethodBeat.i(70039);
        var result = JSONObject()
        result["status"] = -1
        h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", result))
        AppMethodBeat.o(70039);
    }

    /**
     * The action strings must match what pages send and what onPrepare registers. ALIPAY_APP is
     * compared with the package named in an auth-code request.
     */
    companion object {
        const val ACTION_IS_APP_INSTALLED = "app_isAppInstalled"
        const val ACTION_OPEN_NOTIFICATION_SETTING = "app_openNotificationSetting"
        const val ACTION_CHECK_NOTIFICATION_SWITCH = "app_checkNotificationSwitch"
        const val ACTION_KEEP_SCREEN_ON = "app_keepScreenOn"
        const val ACTION_CHECK_AUTH_GRANTED = "app_checkAuthGranted"
        const val ACTION_DISPATCH_EVENT = "app_dispatchEvent"
        const val ACTION_OPEN_APP = "app_openApp"
        const val ACTION_ADD_REMINDER = "app_addReminder"
        const val ACTION_CREATE_DESKTOP_SHORTCUT = "app_createDesktopShortcut"
        const val ACTION_CLIPBOARD_DATA = "app_get_clipboard_data"
        const val ACTION_SET_CLIPBOARD_DATA = "app_setClipboardData"
        const val ACTION_OPEN_SYSTEM_BROWSER = "app_openSystemBrowser"
        const val ACTION_REQUIRE_AUTH_CODE = "app_requireAuthCode"
        const val APP_GET_APP_INFO = "app_getAppInfo"
        const val ALIPAY_APP = "com.eg.android.AlipayGphone"
    }
}
