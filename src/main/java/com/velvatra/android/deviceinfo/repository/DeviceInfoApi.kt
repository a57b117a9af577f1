/*
 * Declares the network call that posts device information as a key/value body and emits the
 * server's Boolean result wrapped in a response envelope.
 */
package com.velvatra.android.deviceinfo.repository

import android.util.ArrayMap
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface DeviceInfoApi {

    @POST("/market/device/addDeviceInfoV2")
    fun addDeviceInfo(@Body params: ArrayMap<String, Any>): Flowable<ResponseResult<Boolean>>

}
