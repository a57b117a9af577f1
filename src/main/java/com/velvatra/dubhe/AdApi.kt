/*
 * Retrofit service that posts an AdSlot as the JSON body and emits the ad model wrapped in a
 * response result.
 */
package com.velvatra.dubhe

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://ad-server.example")
interface AdApi {

    /**
     * 拉取广告接口model
     */
    @POST("/dubhe/sdk/ads")
    fun fetchAds(@Body adSlot: AdSlot): Flowable<ResponseResult<AdModel>>
}
