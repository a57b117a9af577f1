package com.mt.teenager

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.e_2
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The host given here is the base for the relative paths below. Every call is a POST, even the
 * config query, which sends no body.
 */
@Host("https://api.teen-config.example")
interface TeenyModeService {
    @POST("/commonUser/teenMode/set/password")
    fun setPassword(@Body request: PasswordRequest): e_2<ResponseResult<Any>>

    @POST("/commonUser/teenMode/clean/password")
    fun cleanPassword(): e_2<ResponseResult<Any>>

    @POST("/commonUser/teenMode/checkAndClean/password")
    fun checkAndCleanPassword(@Body request: PasswordRequest): e_2<ResponseResult<Any>>

    @POST("/commonUser/query/user/config")
    fun getUserConfig(): e_2<ResponseResult<StartUpUserSetting>>
}
