/*
 * Runs before each ARouter navigation to rewrite some missing parameters as empty strings. A
 * bundle value that is null, or a URI query value that is empty, is replaced with "" only when the
 * route table types that key as a string. Two paths are then handled here instead of by the
 * router. The system-setting path posts a notification-permission check to the main thread. The
 * external weapp path hands path and username to MiniProgramLauncher. Both return false. Any other
 * postcard is tested against the interceptor filters, and true lets navigation continue only when
 * none accepts it.
 */
package com.mt.container.route

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.utils.TextUtils
import com.bx.core.utils.DeviceSettingUtil
import lifecycle.AppLifecycleManager
import log.Logger
import app.miniprogram.MiniProgramLauncher
import app.router.RouteFilter

class PretreatmentServiceImpl : PretreatmentService {

    /**
     * 拦截器
     */
    private val interceptors = arrayOf<RouteFilter>(
    )

    /**
     * Created on first use and used to run checkCurrentActivity after onPretreatment has returned.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    override fun init(context: Context?) {

    }

    override fun onPretreatment(context: Context?, postcard: Postcard?): Boolean {
        val path = postcard?.path

        //处理路由参数为NULL,防止App内部路由传null参数
        postcard?.run {
            val extras = extras
            if (extras != null) {
                //遍历bundle
                val keySet = extras.keySet()
                keySet?.forEach {
                    // Only keys present with a null value are rewritten; for example, a bundle
                    // with {"id": null} gets id = "" if the route declares id as a String.
                    if (extras[it] == null) {
                        putEmptyStringParam(this, it)
                    }
                }
            }

            //遍历无效的Uri参数
            uri?.let { uri ->
                TextUtils.splitQueryParameters(uri)?.forEach {
                    // For example, "?name=&x=1" rewrites name, while x is left unchanged.
                    if (TextUtils.isEmpty(it.value)) {
                        putEmptyStringParam(this, it.key)
                    }
                }
            }
        }

        when (path) {
            //系统设置
            "/system/systemSetting" -> {
                // Posted rather than run inline, so the permission check happens outside the
                // routing call.
                mainHandler.post { checkCurrentActivity() }
                return false
            }
            "/external/weapp" -> {
                forwardLaunchParams(postcard)
                return false
            }
        }

        postcard?.run {
            interceptors.forEach {
                if (it.accepts(this)) {
                    //是否拦截
                    return false
                }
            }
        }
        return true
    }

    /**
     * Extras are read first and the URI query is the fallback; nothing is launched unless both
     * path and username end up non-empty.
     */
    private fun forwardLaunchParams(postcard: Postcard?) {
        if (postcard == null) {
            return
        }
        // Bundle.getString with a default yields "" when the key is absent or null, which triggers
        // the URI fallback below.
        var path = postcard.extras?.getString("path", "")
        var username = postcard.extras?.getString("username", "")
        if (path.isNullOrEmpty()) {
            path = postcard.uri?.getQueryParameter("path")
        }

        if (username.isNullOrEmpty()) {
            username = postcard.uri?.getQueryParameter("username")
        }


        if (path.isNullOrEmpty()) {
            return
        }
        if (username.isNullOrEmpty()) {
            return
        }

        MiniProgramLauncher.launch(username,path)
    }

    /**
     * The route table's param types for the postcard's path, read from a completed copy so the
     * postcard itself is left as it is; null for an unknown path.
     */
    private fun paramsTypeOf(postcard: Postcard): Map<String, Int>? = try {
        // Any exception from completion, such as a path missing from the route table, makes this
        // return null, so no key is rewritten.
        Postcard(postcard.path, postcard.group).also { LogisticsCenter.completion(it) }.paramsType
    } catch (e: Exception) {
        null
    }

    /**
     * The key is set to "" only when its recorded type ordinal equals STRING's; keys of other
     * types, or keys absent from the map, keep their values. The route table is looked up again
     * for every key.
     */
    private fun putEmptyStringParam(postcard: Postcard, it: String?) {
        if (it == null) {
            return
        }
        val onRouter2ParamTypes = paramsTypeOf(postcard)
        onRouter2ParamTypes?.let { paramsMap ->
            Logger.debug(TAG, "putEmptyString path=${postcard.path} key=${it} ordinal=${paramsMap[it]}")
            if (TypeKind.STRING.ordinal == paramsMap[it]) {
                postcard.withString(it, "")
            }
        }
    }

    /**
     * 检查通知权限
     */
    private fun checkCurrentActivity() {
        // Nothing is done when notifications are already enabled. Otherwise push settings open
        // from the current activity, unless it is null or finishing.
        if (DeviceSettingUtil.isNotificationEnabled()) {
            return
        }
        val currentActivity = AppLifecycleManager.getInstance().currentActivity()
        if (currentActivity != null && !currentActivity.isFinishing) {
            DeviceSettingUtil.jumpToPushSetting(currentActivity)
        }
    }

    companion object {
        private const val TAG = "PretreatmentServiceImpl"
    }
}
