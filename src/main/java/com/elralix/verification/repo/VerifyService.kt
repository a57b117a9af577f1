/*
 * Retrofit interface whose two POST calls back the repository. The Host annotation gives the base
 * address, and both calls return ResponseResult-wrapped Flowables.
 */
package com.elralix.verification.repo

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.example")
interface VerifyService {

    @POST("config/v1/security/check/init")
    fun postInit(@Body verifyRequest: VerifyInitRequest): Flowable<ResponseResult<VerifyInitResponse>>

    @POST("config/v1/security/check/result")
    fun postResult(@Body resultRequest: VerifyResultRequest): Flowable<ResponseResult<VerifyNetResult>>
}
