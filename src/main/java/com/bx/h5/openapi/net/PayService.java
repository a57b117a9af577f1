/*
 * Retrofit interface for the two payment endpoints on the @Host address. Both POST a prebuilt
 * RequestBody and emit a ResponseResult-wrapped model as a Flowable.
 */
package com.bx.h5.openapi.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.h5pay.example")
public interface PayService {
    /**
     * 查询支付信息
     */
    @POST("pay/v1/queryPayMessage")
    Flowable<ResponseResult<PayMessageMo>> queryPayMessage(@Body RequestBody body);

    /**
     * 发起支付
     */
    @POST("pay/v1/pay")
    Flowable<ResponseResult<PayResultMo>> payOrder(@Body RequestBody body);
}
