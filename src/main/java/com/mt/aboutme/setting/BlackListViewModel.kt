/*
 * Takes a user off the blacklist by setting that user's block state to 0 through UserService, and
 * returns the response as LiveData. A null or empty uid returns null and sends no request.
 */
package com.mt.aboutme.setting

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import app.network.viewmodel.ApiViewModel
import com.bx.core.net.ApiResponse
import com.bx.soraka.trace.core.AppMethodBeat
import aboutme.api.UserService

class BlackListViewModel(application: Application) : ApiViewModel(application) {
    init {
        AppMethodBeat.i(88165)
        AppMethodBeat.o(88165)
    }

    fun removeFromBlackList(otherUid: String?): LiveData<ApiResponse<String>>? {
        AppMethodBeat.i(88162)
        if (!TextUtils.isEmpty(otherUid)) {
            AppMethodBeat.o(88162)
            return UserService.updateBlockState(otherUid, 0).subscribeResult()
        }
        AppMethodBeat.o(88162)
        return null
    }
}
