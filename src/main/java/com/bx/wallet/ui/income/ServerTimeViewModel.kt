/*
 * Exposes the server-time request as LiveData by subscribing WalletRepository.fetchServerTime
 * through ApiViewModel's subscribeResult under the tag "getServerTime". Each call to
 * getLiveDataMap calls fetchServerTime again.
 */
package com.bx.wallet.ui.income

import android.app.Application
import androidx.lifecycle.LiveData
import app.wallet.data.WalletRepository
import com.bx.core.net.ApiResponse
import com.bx.soraka.trace.core.AppMethodBeat
import app.network.viewmodel.ApiViewModel

class ServerTimeViewModel(application: Application) : ApiViewModel(application) {

    fun getLiveDataMap(): LiveData<ApiResponse<String>> {
        AppMethodBeat.i(37961);
        val subscribeResultByTag = WalletRepository.fetchServerTime().subscribeResult(
            "getServerTime",
            false
        )
        AppMethodBeat.o(37961);
        return subscribeResultByTag
    }
}
