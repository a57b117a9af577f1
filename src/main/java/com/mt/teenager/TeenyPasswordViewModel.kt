/*
 * Backs the teen password screens. verifyPassword and verifyCode call TeenyApi and publish the
 * result to LiveData: true on success and null on failure or error, so observers never receive
 * false. Each subscription is registered with addDisposable on the base view model. mobile and
 * firstPassword are plain holders that the screen flow fills in.
 */
package com.mt.teenager

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.toast.LuxToast
import app.viewmodel.DisposableViewModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

class TeenyPasswordViewModel(application: Application) : DisposableViewModel(application) {

    /**
     * Null stands for a failed attempt; observers must treat null, not false, as the failure
     * value.
     */
    val passwordVerified: MutableLiveData<Boolean> = MutableLiveData()
    val codeVerified: MutableLiveData<Boolean> = MutableLiveData()
    val ageStatus: MutableLiveData<Int> = MutableLiveData()
    var mobile: String? = null
    var firstPassword: String? = null

    init {
        // Set once from the mode at construction and not refreshed later; postValue delivers it
        // asynchronously.
        ageStatus.postValue(if (isTeenyMode()) 3 else 1)
    }

    /**
     * Only stores the value; nothing here compares it with a later entry.
     */
    fun recordFirstPassword(password: String) {
        firstPassword = password
    }

    fun verifyPassword(password: String) {
        addDisposable(TeenyApi.setPassword(password).subscribeWith(object : ResultSubscriber<Any>(true) {
            override fun onSuccesses(result: Any?) {
                super.onSuccesses(result)
                this@TeenyPasswordViewModel.passwordVerified.postValue(true)
            }

            override fun onFailure(result: ResponseResult<Any>?) {
                super.onFailure(result)
                this@TeenyPasswordViewModel.passwordVerified.postValue(null)
                // Only the failure path shows the server message; network errors show nothing
                // here.
                LuxToast.showIconFont(result?.msg)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                this@TeenyPasswordViewModel.passwordVerified.postValue(null)
            }
        }))
    }

    /**
     * On success only codeVerified is set; the switch is not changed here, unlike syncTeenyMode.
     */
    fun verifyCode(code: String) {
        addDisposable(TeenyApi.checkAndCleanPassword(code).subscribeWith(object : ResultSubscriber<Any>(true) {
            override fun onSuccesses(result: Any?) {
                super.onSuccesses(result)
                this@TeenyPasswordViewModel.codeVerified.postValue(true)
            }

            override fun onFailure(result: ResponseResult<Any>?) {
                super.onFailure(result)
                this@TeenyPasswordViewModel.codeVerified.postValue(null)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                this@TeenyPasswordViewModel.codeVerified.postValue(null)
            }
        }))
    }

    private fun isTeenyMode(): Boolean {
        return TeenyModeStateManager.isTeenyModeActive()
    }
}
