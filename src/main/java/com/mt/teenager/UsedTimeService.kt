/*
 * Declares the one Retrofit endpoint that posts the used seconds as a raw RequestBody and returns
 * the remaining-time result.
 */
package com.mt.teenager

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.usage-report.example")
interface UsedTimeService {
    @POST("/teen/reportUsedTime")
    fun reportUsedTime(@Body body: RequestBody): Flowable<ResponseResult<TeenyUsedTime>>
}
