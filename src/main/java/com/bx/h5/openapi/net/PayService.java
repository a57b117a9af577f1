package com.bx.h5.openapi.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.e_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both calls POST a RequestBody that PayApi builds.
 */
@Host("https://api.h5pay.example")
public interface PayService {
    /**
     * 查询支付信息
     */
    @POST("pay/v1/queryPayMessage")
    e_2<ResponseResult<PayMessageMo>> queryPayMessage(@Body RequestBody body);

    /**
     * 发起支付
     */
    @POST("pay/v1/pay")
    e_2<ResponseResult<PayResultMo>> payOrder(@Body RequestBody body);
}
