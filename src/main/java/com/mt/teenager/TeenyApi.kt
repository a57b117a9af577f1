package com.mt.teenager

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import io.reactivex.e_2

/**
 * Each call obtains TeenyModeService anew and wraps the raw password in a PasswordRequest.
 */
object TeenyApi {

    @JvmStatic
    fun setPassword(pass: String): e_2<ResponseResult<Any>> {
        return ApiServiceManager.getInstance()
                .obtainService(TeenyModeService::class.java)
                .setPassword(PasswordRequest(pass))
                .a(RxSchedulers.ioToMain())
    }

    /**
     * Uses the checkAndClean endpoint, which takes the password, not the bodiless clean one.
     */
    @JvmStatic
    fun checkAndCleanPassword(pass: String): e_2<ResponseResult<Any>> {
        return ApiServiceManager.getInstance()
                .obtainService(TeenyModeService::class.java)
                .checkAndCleanPassword(PasswordRequest(pass))
                .a(RxSchedulers.ioToMain())
    }

    @JvmStatic
    fun getUserConfig(): e_2<ResponseResult<StartUpUserSetting>> {
        return ApiServiceManager.getInstance()
                .obtainService(TeenyModeService::class.java)
                .getUserConfig()
                .a(RxSchedulers.ioToMain())
    }

}
