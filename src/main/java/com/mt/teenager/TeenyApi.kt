/*
 * Wraps the teen-mode password and config endpoints: each call obtains the service from
 * ApiServiceManager and composes RxSchedulers.ioToMain. The returned Flowables send nothing until
 * subscribed.
 */
package com.mt.teenager

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable

object TeenyApi {

    @JvmStatic
    fun setPassword(pass: String): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance()
                .obtainService(TeenyModeService::class.java)
                .setPassword(PasswordRequest(pass))
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the password in a PasswordRequest body, and the outcome of the check arrives in the
     * ResponseResult.
     */
    @JvmStatic
    fun checkAndCleanPassword(pass: String): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance()
                .obtainService(TeenyModeService::class.java)
                .checkAndCleanPassword(PasswordRequest(pass))
                .compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
    fun getUserConfig(): Flowable<ResponseResult<StartUpUserSetting>> {
        return ApiServiceManager.getInstance()
                .obtainService(TeenyModeService::class.java)
                .getUserConfig()
                .compose(RxSchedulers.ioToMain())
    }

}
