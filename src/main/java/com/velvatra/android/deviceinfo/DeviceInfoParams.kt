package com.velvatra.android.deviceinfo

import android.os.Build
import app.device.info.DeviceInfo

/**
 * The device description that the login requests carry in their "ext" field.
 */
object DeviceInfoParams {
    @JvmStatic
    fun createParams(): MutableMap<String, Any> {
        val params = HashMap<String, Any>()
        params["model"] = Build.MODEL ?: ""
        params["brand"] = Build.BRAND ?: ""
        params["osVersion"] = Build.VERSION.RELEASE ?: ""
        params["appVersion"] = DeviceInfo.getVersionName() ?: ""
        params["udid"] = DeviceInfo.getDeviceIdentifier() ?: ""
        return params
    }
}
