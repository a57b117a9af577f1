/*
 * Retrofit contract for confirming the user agreement: the POST body is a
 * ConfirmUserAgreementRequest and the reply wraps a Boolean.
 */
package com.velvatra.android.dialog.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface AgreementService {

    @POST("/config/v2/index/popup/agreement/confirm")
    fun confirmUserAgreement(@Body request: ConfirmUserAgreementRequest): Flowable<ResponseResult<Boolean>>

}
