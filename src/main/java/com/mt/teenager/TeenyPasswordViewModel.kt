package com.mt.teenager

import android.app.Application
import androidx.lifecycle.q_2
import app.toast.LuxToast
import app.viewmodel.DisposableViewModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

class TeenyPasswordViewModel(application: Application) : DisposableViewModel(application) {

    val passwordVerified: q_2<Boolean> = q_2()
    val codeVerified: q_2<Boolean> = q_2()
    val ageStatus: q_2<Int> = q_2()
    var mobile: String? = null

    init {
        // Set once at construction. Any active mode maps to 3, including one caused by the
        // explicit flag or by status 2.
        ageStatus.b(if (isTeenyMode()) 3 else 1)
    }

    fun verifyPassword(password: String) {
        addDisposable(TeenyApi.setPassword(password).subscribeWith(object : ResultSubscriber<Any>(true) {
            override fun onSuccesses(result: Any?) {
                super.onSuccesses(result)
                this@TeenyPasswordViewModel.passwordVerified.b(true)
            }

            // A failure also shows the server message, which may be null.
            override fun onFailure(result: ResponseResult<Any>?) {
                super.onFailure(result)
                // Failure and error both pass null, never false, so these callbacks pass only true
                // or null.
                this@TeenyPasswordViewModel.passwordVerified.b(null)
                LuxToast.showIconFont(result?.msg)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                this@TeenyPasswordViewModel.passwordVerified.b(null)
            }
        }))
    }

    fun verifyCode(code: String) {
        addDisposable(TeenyApi.checkAndCleanPassword(code).subscribeWith(object : ResultSubscriber<Any>(true) {
            override fun onSuccesses(result: Any?) {
                super.onSuccesses(result)
                this@TeenyPasswordViewModel.codeVerified.b(true)
            }

            // Unlike verifyPassword, a failure here shows no toast.
            override fun onFailure(result: ResponseResult<Any>?) {
                super.onFailure(result)
                this@TeenyPasswordViewModel.codeVerified.b(null)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                this@TeenyPasswordViewModel.codeVerified.b(null)
            }
        }))
    }

    private fun isTeenyMode(): Boolean {
        return TeenyModeManager2.isTeenyModeActive()
    }
}
