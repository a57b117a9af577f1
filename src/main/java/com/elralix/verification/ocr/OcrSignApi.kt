/*
 * Retrofit interface that ApiServiceManager resolves for OcrService.requestSign; it posts the
 * request body and returns the signing parameters wrapped in a ResponseResult.
 */
package com.elralix.verification.ocr

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * [OcrService]
 *
 *   获取 OCR 认证签名的接口
 *
 */
@Host("https://api.service.example")
interface OcrSignApi {

    @POST("/config/ocr/sign")
    fun requestOcrSign(@Body params: RequestBody): Flowable<ResponseResult<OcrResponse>>
}
