package com.bx.application.init

import android.content.Context
import android.os.Build
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

import event.EventCenter
import log.Logger

object MiitChecker {
    fun init(context: Context): Boolean {
        AppMethodBeat.i(75506);
        var result = false
        // Returns true only when the device passes canInit and helper init does not throw; any
        // Throwable is swallowed and gives false.
        if (canInit()) {
            result = try {
                OaidHelper.getInstance().init(context)
                val info = EnvironmentService.getInstance()
                Logger.log("MiitInit", "Miit初始化成功 渠道号:" + info.versionName)
                true
            } catch (t: Throwable) {
                false
            }
        } else {
            Logger.log("MiitInit", "canInitMsa false" + Build.BRAND)
            // The completion event is posted only on the excluded path, never after a successful
            // or failed init.
            EventCenter.post("EVENT_OAID_COMPLETE")
        }

        AppMethodBeat.o(75506);
        return result
    }
    private fun canInit(): Boolean {
        AppMethodBeat.i(75532);
        // Samsung devices and the NX563J model are excluded
        val res = when {
            // contains is case-sensitive, so only a lowercase "samsung" in the brand matches.
            !TextUtils.isEmpty(Build.BRAND) && Build.BRAND.contains("samsung") -> false
            !TextUtils.isEmpty(Build.MODEL) && Build.MODEL.contains("NX563J") -> false
            else -> true
        }
        AppMethodBeat.o(75532);
        return res
    }
}
