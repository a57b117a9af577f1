/*
 * Wraps two UserService calls as LiveData of ApiResponse: getLiveDataMap fetches the OpenPushTip
 * data and updateSetting writes one setting. Each call to either method builds a new request. They
 * differ in the flag passed to subscribeResult: false for the fetch and true for the update.
 */
package com.mt.aboutme.setting

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import app.network.viewmodel.ApiViewModel
import com.bx.core.net.ApiResponse
import com.bx.core.ui.ProgressDialogTransformer
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.aboutme.net.response.OpenPushTip
import aboutme.api.UserService

class SettingViewModel(application: Application) : ApiViewModel(application) {
    init {
        AppMethodBeat.i(88865)
        AppMethodBeat.o(88865)
    }

    fun getLiveDataMap(): LiveData<ApiResponse<OpenPushTip>> {
        AppMethodBeat.i(88857)
        val subscribeResultWithNewLiveData = UserService.getOpenPushTip().subscribeResult(false)
        AppMethodBeat.o(88857)
        return subscribeResultWithNewLiveData
    }

    fun updateSetting(activity: Activity, key: String, newValue: Boolean): LiveData<ApiResponse<Boolean>> {
        AppMethodBeat.i(88862)
        // The Boolean is sent as "1" or "0", so true gives updateSetting(key, "1"). The request is
        // composed with a ProgressDialogTransformer bound to the given activity.
        val request = UserService.updateSetting(key, if (newValue) "1" else "0").compose(ProgressDialogTransformer(activity))
        val subscribeResultWithNewLiveData = request.subscribeResult(true)
        AppMethodBeat.o(88862)
        return subscribeResultWithNewLiveData
    }
}
