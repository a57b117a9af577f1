package com.bx.thirdparty.thirdLogin

import android.app.Activity
import android.content.pm.PackageManager
import com.tencent.tauth.Tencent

/**
 * Starts a QQ login through the Tencent SDK with the app id from the QQ_APP_ID meta-data.
 */
class QqLoginManager private constructor() {
    private var tencent: Tencent? = null

    fun startLogin(activity: Activity, listener: ThirdLoginHelper) {
        val appInfo = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
        val appId = appInfo.metaData?.get("QQ_APP_ID")?.toString() ?: ""
        val api = Tencent.createInstance(appId, activity.applicationContext)
        tencent = api
        api.login(activity, "all", listener)
    }

    /** For a screen that listens through a ThirdLoginPresenter (e.g. the account bind screen). */
    fun login(activity: Activity, listener: ThirdLoginPresenter) {
        val appInfo = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
        val appId = appInfo.metaData?.get("QQ_APP_ID")?.toString() ?: ""
        val api = Tencent.createInstance(appId, activity.applicationContext)
        tencent = api
        api.login(activity, "all", listener)
    }

    fun release() {
        tencent = null
    }

    companion object {
        private val instance = QqLoginManager()

        @JvmStatic
        fun getInstance(): QqLoginManager = instance
    }
}
