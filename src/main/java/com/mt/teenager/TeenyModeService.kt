/*
 * Declares Retrofit POST endpoints for setting, clearing and checking-and-clearing the teen-mode
 * password and for reading the user config, each returning a Flowable of ResponseResult.
 */
package com.mt.teenager

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.teen-config.example")
interface TeenyModeService {
    @POST("/commonUser/teenMode/set/password")
    fun setPassword(@Body request: PasswordRequest): Flowable<ResponseResult<Any>>

    @POST("/commonUser/teenMode/clean/password")
    fun cleanPassword(): Flowable<ResponseResult<Any>>

    @POST("/commonUser/teenMode/checkAndClean/password")
    fun checkAndCleanPassword(@Body request: PasswordRequest): Flowable<ResponseResult<Any>>

    @POST("/commonUser/query/user/config")
    fun getUserConfig(): Flowable<ResponseResult<StartUpUserSetting>>
}
